/*
 * Round-trips three code schemes and checks that each decode returns what was encoded. A mapper
 * code holds one number at a fixed length. A partition code packs a partition and an index, and a
 * union code packs several integer segments. The union encoder must also leave the caller's array
 * unchanged. The second test checks that a negative first argument is named in brackets in the
 * exception message.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.util.code.MapperCodeUtil;
import com.braletor.framework.util.code.PartitionCodeUtil;
import com.braletor.framework.util.code.UnionCodeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Mapper, partition and union codes. */
class CodeUtilTest {

    @Test
    void codesDecodeToWhatWasEncoded() {
        // The first argument fixes the code length, as the length-8 assertion shows.
        MapperCodeUtil mapper = MapperCodeUtil.createSimpleBinary(8, 97);
        String code = mapper.encode(123456);
        assertEquals(8, code.length());
        assertEquals(123456, mapper.decode(code));

        PartitionCodeUtil partition = PartitionCodeUtil.createSimpleBinary(3, 4, 5, 97);
        PartitionCodeUtil.PartitionCode decoded = partition.decode(partition.encode(1, 5));
        assertEquals(1, decoded.getPartition());
        assertEquals(5, decoded.getIndex());

        // Two segments, 12 and 3, packed into an 8-character code.
        UnionCodeUtil union = new UnionCodeUtil(2, 8);
        int[] segments = {12, 3};
        String unionCode = union.encode(segments);
        assertEquals(8, unionCode.length());
        assertArrayEquals(new int[]{12, 3}, union.decode(unionCode));
        assertArrayEquals(new int[]{12, 3}, segments, "encode leaves the caller's array as it was");
    }

    @Test
    void partitionIndexMessageNamesTheIndex() {
        PartitionCodeUtil partition = PartitionCodeUtil.createSimpleBinary(3, 4, 5, 97);
        BadReqException e = assertThrows(BadReqException.class, () -> partition.encode(-2, 5));
        // The bad value -2 appears in the message as [-2].
        assertTrue(e.getMessage().contains("[-2]"), e.getMessage());
    }
}
