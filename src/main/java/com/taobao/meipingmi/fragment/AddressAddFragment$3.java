package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.impl.SimpleTextWatcher;
import com.taobao.meipingmi.utils.ToastUtils;

/**
 * Warns on every change while the name is outside 2-15 characters. It does not block input.
 */
class AddressAddFragment$3 extends SimpleTextWatcher {
    final AddressAddFragment fragment;

    AddressAddFragment$3(AddressAddFragment addressAddFragment) {
        super();
        fragment = addressAddFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing the first character gives length 1 and shows the toast.
        if (s.length() > 15 || s.length() < 2) {
            ToastUtils.showToast("请输入2-15位字符");
        }
    }
}
