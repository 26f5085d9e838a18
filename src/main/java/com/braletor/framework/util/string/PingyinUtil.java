/*
 * Converts a name to uppercase romanized text: each character with a pinyin reading adds its first
 * reading without the trailing tone digit, ASCII letters are kept, and every other character is
 * dropped.
 */
package com.braletor.framework.util.string;

import com.braletor.framework.util.asserts.AssertUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 拼音工具类
 */
public class PingyinUtil
{
	/** 日志工具类实例 */
	private static Logger logger = LogManager.getLogger(PingyinUtil.class);

	/**
	 * 获取姓名的大写拼音
	 * <p>该方法实现原理：根据方法传入的name参数，循环取数name中的每一位，如果能取得拼音，则取其第一个读音并去掉末尾的声调数字后拼接至结果的最末位。如果循环取出的字是英文字母，则直接拼接到结果的最末位，其他字符忽略。最后将结果转为大写。</p>
	 * @param name 姓名字符串
	 * @return 大写拼音字符串
	 */
	public static String toFirstPingyin(String name)
	{
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// ü is written as v, so 女 yields nv3 before the tone digit is cut.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String result = "";
		AssertUtil.assertMethodRequire(name, "name");
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			String[] pys = null;
			try
			{
				// Characters with no reading, such as Latin letters, give null here and fall
				// through to the letter check below.
				pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e)
			{ // 格式错误
				logger.debug("格式错误", e);
			}
			if (pys != null && pys.length > 0)
			{
				// 取第一个读音，并去掉末尾的声调数字
				String py = pys[0];
				// Drops the final tone digit from the default tone-number output, e.g. zhang1
				// becomes zhang.
				result += py.substring(0, py.length() - 1);
			} else
			{
				// Digits, spaces and punctuation match neither range and are skipped, so "Li 3"
				// ends as "LI".
				if (c >= 'A' && c <= 'Z')
				{
					result += String.valueOf(c);
				} else if (c >= 'a' && c <= 'z')
				{
					result += String.valueOf(c);
				}
			}
		}

		// One uppercase pass covers both the pinyin syllables and any lowercase letters kept.
		result = result.toUpperCase();
		return result;
	}
}
