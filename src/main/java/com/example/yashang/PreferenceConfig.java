/*
 * Names of two preference files and their keys: a lead file recording first use of the app, and a
 * setting file holding auto-start and notification flags.
 */
package com.example.yashang;

/*
 * 配置表
 */
public class PreferenceConfig {

    /**
     * 引导文件配置
     */
    public static final class Lead {
        public static final String NAME = "lead";//文件名

        public static final String IS_FIRST = "isFirstUse";//是否第一次使用App
    }

    /**
     * 引导设置配置
     */
    public static final class Setting {
        public static final String NAME = "setting";//文件名

        public static final String AUTO_START = "isAutoStart";//开机自启动
        public static final String NOTIFICATION_STATUS = "isShowNotify";//是否在通知栏显示
    }
}
