package android.zerosmart.com.zeroblelight.util;

/**
 * Description: 指令校验工具类
 */
public class CmdUtil {

    /**
     * Writes the CRC-8 (polynomial 0x07, start 0) of bytes 1 to 17 into byte 18 of the 20-byte
     * frame; the 0xFF head and the 0xFE tail are left as they are.
     * @param cmd 20字节的帧
     * @return 同一个数组
     */
    public static byte[] crcCheck(byte[] cmd) {
        int crc = 0;
        for (int i = 1; i < 18; i++) {
            crc ^= cmd[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        cmd[18] = (byte) crc;
        return cmd;
    }
}
