/*
 * Model of the phone-number data a mini program decrypts. With no setters or constructor, its
 * fields can only be filled by reflection-based mapping such as JSON parsing. The nested Watermark
 * holds the appid and timestamp of that data.
 */
package com.braletor.framework.third.weixin.util.bean;

/**
 * 小程序解密得到的手机号:带区号的手机号,不带区号的手机号,区号,及数据水印
 */
public class MappPhoneResponse {

	public static class Watermark {
		private String appid;
		private Long timestamp;

		public String getAppid() {
			return appid;
		}

		public Long getTimestamp() {
			return timestamp;
		}
	}

	private String phoneNumber;

	private String purePhoneNumber;

	private String countryCode;

	private Watermark watermark;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPurePhoneNumber() {
		return purePhoneNumber;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public Watermark getWatermark() {
		return watermark;
	}
}
