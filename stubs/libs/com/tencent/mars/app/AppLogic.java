// Stands in for Tencent Mars' AppLogic (not served): only its AccountInfo, the account a long link belongs to.
package com.tencent.mars.app;

public class AppLogic {

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }
}
