package com.netease.nimlib.protocol.response;

import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

/** Http响应数据体
 */
public abstract class HttpResult {

    //---------------------------------------------------------------------------------------------------------------------------------
    // 响应数据体
    //---------------------------------------------------------------------------------------------------------------------------------

    /** 响应包头
     * @return 响应包头
     */
    public PacketHeader getPacketHeader() {
        return packetHeader;
    }

    /** 设置响应包头
     * @param packetHeader 响应包头
     */
    public void setPacketHeader(PacketHeader packetHeader) {
        this.packetHeader = packetHeader;
    }

    protected PacketHeader packetHeader;

    /**
     * Kept apart from the header's own status. It is set only through setStatus, and
     * isSuccess ignores it.
     */
    protected int status;

    //---------------------------------------------------------------------------------------------------------------------------------
    // 通用方法
    //---------------------------------------------------------------------------------------------------------------------------------

    public boolean isAvailable() {
        // Available means either successful or retryable. Since shouldRetry returns false in this
        // class, this reduces to isSuccess unless a subclass overrides it.
        return shouldRetry() || isSuccess();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** 该响应是否以成功返回
     * @return 是否成功
     */
    public boolean isSuccess() {
        // Only status 200 counts as success, so other 2xx codes do not. A missing header is never
        // a success.
        return packetHeader != null && (packetHeader.getStatus() == 200);
    }

    public abstract PacketReader parse(PacketReader result);

    /** 获取响应码
     * @return 响应码
     */
    public short getResponseCode() {
        // Returns 0 when there is no response. The same default applies to getResponseType.
        return packetHeader != null ? packetHeader.getCode() : 0;
    }

    /** 获取响应类型
     * @return  响应类型
     */
    public byte getResponseType() {
        return packetHeader != null ? packetHeader.getType() : 0;
    }

    /** 获取Http响应码
     * @return Http响应码
     */
    public short getHttpCode() {
        // With no response this reports 500, so callers see a server-error code rather than 0.
        return packetHeader != null ? (short) packetHeader.getStatus() : 500;
    }

    /** 是否应该重试
     * @return 是否应该重试
     */
    protected boolean shouldRetry() {
        // Subclasses override this so that failed responses can still count as available.
        return false;
    }

    public static final class ResponseHolder {

        public PacketHeader header;
        public PacketReader packet;
        public int size;

        /**
         * Returns null for a null header. The code is set on the object returned by copy(), not
         * on the header passed in.
         */
        public static ResponseHolder of(PacketHeader header, short code) {
            if (header != null) {
                ResponseHolder holder = new ResponseHolder();
                holder.header = header.copy();
                holder.header.setCode(code);
                return holder;
            } else {
                return null;
            }
        }

        /**
         * A null header is invalid. The size limit 20971520 is 20 × 1024 × 1024. Flags must lie
         * in 0..127, which fits in 7 bits, and type and status must not be negative.
         */
        public boolean isValid() {
            return header != null &&
                    header.getSize() <= 20971520 &&
                    header.getFlags() >= 0 && header.getFlags() <= 127 &&
                    header.getType() >= 0 &&
                    header.getStatus() >= 0;
        }
    }
}
