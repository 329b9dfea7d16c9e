/*
 * Carries the password screen's state between steps: the current mode code, and the first-entry
 * hash that a later confirm step compares against.
 */
package com.base.teenagers;

import com.app.model.form.Form;

public class TeenagersPasswordForm extends Form{
    public static int modeSetup = 10; //首次设置密码
    public static int modeSetupConfirm = 11; //确认密码

    public static int modeUpdateVerify = 20; //修改密码，验证旧密码
    public static int modeUpdateNew = 21; //修改密码，输入一次新密码
    public static int modeUpdateConfirm = 22; //修改密码，再次确认密码

    public static int modeClose = 30; //关闭模式，需要密码

    /**
     * 0 matches none of the mode codes, so a form whose mode was never set gets no title or tip
     * text.
     */
    private int mode = 0;
    private String password;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
