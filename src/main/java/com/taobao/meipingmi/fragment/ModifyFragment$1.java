package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.protocollogin.ModifyPwdProtocol;
import com.taobao.meipingmi.utils.Constants;

/**
 * Background task that sends the password change.
 */
class ModifyFragment$1 implements Runnable {
    final ModifyFragment fragment;
    final String oldPwd;
    final String newPwd;

    ModifyFragment$1(ModifyFragment fragment, String oldPwd, String newPwd) {
        this.fragment = fragment;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public void run() {
        ModifyPwdProtocol modifyPwdProtocol = new ModifyPwdProtocol(Constants.MODIFY_PWD_URL);
        boolean flag = modifyPwdProtocol.modifyPassword(oldPwd, newPwd);
        // Only a successful change closes the activity. On failure nothing is shown and the screen
        // stays open.
        if (flag) {
            fragment.closeActivity();
        }
    }
}
