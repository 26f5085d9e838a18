/*
 * Packs a partition number and an index into one MapperCodeUtil code, and unpacks them again. The
 * packed value is (index * partitionNumber + partitionIndex) * guessDisturbTime. decode therefore
 * rejects any code whose value is not a multiple of guessDisturbTime, then splits the rest by
 * division and remainder. init caps the index at useMax, which is the mapper range divided by both
 * factors, so every packed value stays inside what the mapper accepts. PartitionCode is a mutable
 * holder that starts from either a code or a partition and index, and fills in the other side
 * through these methods.
 */
package com.braletor.framework.util.code;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * @apiNote 分片编码的工具
 */
public class PartitionCodeUtil {
    /**
     * 干扰码
     */
    public final int guessDisturbTime;
    /**
     * 分片的数量
     */
    public final int partitionNumber;
    public final MapperCodeUtil mapperCodeUtil;

    private Integer useMax;

    private PartitionCodeUtil(int guessDisturbTime, int partitionNumber, MapperCodeUtil mapperCodeUtil) {
        this.guessDisturbTime = guessDisturbTime;
        this.partitionNumber = partitionNumber;
        this.mapperCodeUtil = mapperCodeUtil;
        init();

    }

    public static PartitionCodeUtil create(int guessDisturbTime, int partitionNumber,
                                           int targetLength, String charItems, int useRadix, int repeatDegree, long salt) {
        return new PartitionCodeUtil(guessDisturbTime, partitionNumber, MapperCodeUtil.create(targetLength, charItems, useRadix, repeatDegree, salt));
    }

    /**
     * 默认创建 简单的二进制(可修改)
     */
    @Deprecated
    public static PartitionCodeUtil createSimpleBinaray(int guessDisturbTime, int partitionNumber, int targetLength, int salt) {
        return createSimpleBinary(guessDisturbTime, partitionNumber, targetLength, salt);
    }

    /**
     * 默认创建 简单的二进制(可修改)
     */
    public static PartitionCodeUtil createSimpleBinary(int guessDisturbTime, int partitionNumber, int targetLength, int salt) {
        return new PartitionCodeUtil(guessDisturbTime, partitionNumber, MapperCodeUtil.createSimpleBinary(targetLength, salt));
    }

    private void init() {
        // Example: a mapper range of 2048 with guessDisturbTime 4 and partitionNumber 8 allows
        // indexes below 64. The result must fit in an int because encode takes an int index.
        long useMaxLong = mapperCodeUtil.getUseMax() / guessDisturbTime / partitionNumber;
        AssertUtil.assertNoBadReq(useMaxLong <= Integer.MAX_VALUE, Status.BadReq.hitLimit, "useMaxLong:[%s]超过integer最大限制", useMaxLong);
        useMax = (int) useMaxLong;
    }

    public String encode(int partitionIndex, int input) {
        AssertUtil.assertNoBadReq(partitionIndex >= 0, Status.BadReq.illParam, "partitionIndex:[%s]必须大于0", partitionIndex);
        AssertUtil.assertNoBadReq(partitionIndex < partitionNumber, Status.BadReq.illParam, "partitionIndex:[%s]必须小于partitionNumber:[%s]", partitionIndex, partitionNumber);
        AssertUtil.assertNoBadReq(input < useMax, Status.BadReq.illParam, "input:[%s]必须小于useMax:[%s]", input, useMax);
        // The value is widened to long before multiplying. With partitionNumber 8 and
        // guessDisturbTime 4, index 5 in partition 3 becomes (5 * 8 + 3) * 4 = 172, which is below
        // the mapper range of 2048.
        long realInput = (long) input * partitionNumber + partitionIndex;
        realInput = realInput * guessDisturbTime;
        return mapperCodeUtil.encode(realInput);
    }

    public PartitionCode decode(String text) {
        long result = mapperCodeUtil.decode(text);
        // encode only produces multiples of guessDisturbTime, so any other value marks text that
        // was not made by this encoder.
        AssertUtil.assertNoBadReq(result % guessDisturbTime == 0, Status.BadReq.illParam, "编码:[%s]不是正常的编码", text);
        result = result / guessDisturbTime;
        // Continuing the example, 172 / 4 = 43, which gives index 43 / 8 = 5 and partition 43 % 8
        // = 3.
        long index = result / partitionNumber;
        long partition = result % partitionNumber;
        return PartitionCode.createByIndexValue((int) partition, (int) index);
    }

    public Integer getUseMax() {
        return useMax;
    }

    /**
     * 分区编码
     */
    public static class PartitionCode {
        /**
         * 分区
         */
        private Integer partition;
        /**
         * 编码
         */
        private String code;
        /**
         * 索引位置
         */
        private Integer index;

        private PartitionCode(Integer partition, String code, Integer index) {
            this.partition = partition;
            this.code = code;
            this.index = index;
        }

        /**
         * Holds only a code; call decode to fill in the partition and index.
         */
        public static PartitionCode createByCode(String code) {
            return new PartitionCode(null, code, null);
        }

        /**
         * Holds only a partition and index; call encode to fill in the code.
         */
        public static PartitionCode createByIndexValue(int partition, int index) {
            return new PartitionCode(partition, null, index);
        }


        /**
         * Needs the partition and index set, because they are unboxed for util.encode. Stores the
         * code and returns this for chaining.
         */
        public PartitionCode encode(PartitionCodeUtil util) {
            this.code = util.encode(this.partition, this.index);
            return this;
        }


        /**
         * Needs the code set. Copies the decoded index and partition into this object and returns
         * it.
         */
        public PartitionCode decode(PartitionCodeUtil util) {
            PartitionCode result = util.decode(this.code);
            this.index = result.index;
            this.partition = result.partition;
            return this;
        }

        public Integer getPartition() {
            return partition;
        }

        public String getCode() {
            return code;
        }

        public Integer getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this);
        }
    }
}
