package com.netease.nimlib.protocol.response;

import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

/** Http响应数据体
 */
public abstract class HttpResult {

    //---------------------------------------------------------------------------------------------------------------------------------
    // 响应数据体
    //---------------------------------------------------------------------------------------------------------------------------------

    /** 原始响应数据体
     * @return 原始响应数据体
     */
    public PacketHeader getResponse() {
        return response;
    }

    /** 设置原始响应数据体
     * @param response 原始响应数据体
     */
    public void setResponse(PacketHeader response) {
        this.response = response;
    }

    protected PacketHeader response;

    /**
     * Kept apart from the response's own HTTP status. It is set only through setStatus, and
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
        // Only HTTP 200 counts as success, so other 2xx codes do not. A missing response is never
        // a success.
        return response != null && (response.getStatus() == 200);
    }

    public abstract PacketReader parse(PacketReader result);

    /** 获取响应码
     * @return 响应码
     */
    public short getResponseCode() {
        // Returns 0 when there is no response. The same default applies to getResponseType.
        return response != null ? response.getCode() : 0;
    }

    /** 获取响应类型
     * @return  响应类型
     */
    public byte getResponseType() {
        return response != null ? response.getType() : 0;
    }

    /** 获取Http响应码
     * @return Http响应码
     */
    public short getHttpCode() {
        // With no response this reports 500, so callers see a server-error code rather than 0.
        return response != null ? (short) response.getStatus() : 500;
    }

    /** 是否应该重试
     * @return 是否应该重试
     */
    protected boolean shouldRetry() {
        // Subclasses override this so that failed responses can still count as available.
        return false;
    }

    public static final class ResponseHolder {

        public PacketHeader response;
        public PacketReader packet;
        public int size;

        /**
         * Returns null for a null response. The code is set on the object returned by copy(), not
         * on the response passed in.
         */
        public static ResponseHolder of(PacketHeader response, short code) {
            if (response != null) {
                ResponseHolder holder = new ResponseHolder();
                holder.response = response.copy();
                holder.response.setCode(code);
                return holder;
            } else {
                return null;
            }
        }

        /**
         * A null response is invalid. The size limit 20971520 is 20 × 1024 × 1024. Flags must lie
         * in 0..127, which fits in 7 bits, and type and status must not be negative.
         */
        public boolean isValid() {
            return response != null &&
                    response.getSize() <= 20971520 &&
                    response.getFlags() >= 0 && response.getFlags() <= 127 &&
                    response.getType() >= 0 &&
                    response.getStatus() >= 0;
        }
    }
}
