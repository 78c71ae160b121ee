/*
 * Binds AddressAddFragment's view fields to views found by id under the given root. It also makes
 * three views clickable: the right-hand title button, the phone-book button and the area row.
 * inject runs from ButterKnife.inject inside the fragment's createView, before the fragment fills
 * in or reads any field, and reset runs from its onDestroyView. All three listeners forward to the
 * fragment's one onClick, which switches on the id of the view it receives.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;

public class AddressAddFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddressAddFragment addressAddFragment, Object obj) {
        addressAddFragment.back = (ImageView) finder.findRequiredView(obj, R.id.back, "field 'back'");
        addressAddFragment.tvTitle = (TextView) finder.findRequiredView(obj, R.id.tv_title, "field 'tvTitle'");
        addressAddFragment.ivCart = (ImageButton) finder.findRequiredView(obj, R.id.iv_cart, "field 'ivCart'");
        // The right-hand title view acts as the save button. Its tap reaches onClick under
        // R.id.tv_right, which validates and submits the form.
        View rightView = finder.findRequiredView(obj, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        addressAddFragment.tvRight = (TextView) rightView;
        rightView.setOnClickListener(new SaveButtonClick(addressAddFragment));
        addressAddFragment.etName = (EditText) finder.findRequiredView(obj, R.id.et_name, "field 'etName'");
        addressAddFragment.etPhone = (EditText) finder.findRequiredView(obj, R.id.et_phone, "field 'etPhone'");
        // The phone-book tap goes to the R.id.ib_phone_book case, which asks for contact
        // permission before a contact can be picked.
        View phoneBookView = finder.findRequiredView(obj, R.id.ib_phone_book, "field 'ibPhoneBook' and method 'onClick'");
        addressAddFragment.ibPhoneBook = (ImageButton) phoneBookView;
        phoneBookView.setOnClickListener(new PhoneBookClick(addressAddFragment));
        addressAddFragment.tvAddress = (TextView) finder.findRequiredView(obj, R.id.tv_address, "field 'tvAddress'");
        // The area row is bound as a LinearLayout. Its tap reaches the R.id.ll_choose_address
        // case, which opens the area picker dialog.
        View chooseAddressView = finder.findRequiredView(obj, R.id.ll_choose_address, "field 'llChooseAddress' and method 'onClick'");
        addressAddFragment.llChooseAddress = (LinearLayout) chooseAddressView;
        chooseAddressView.setOnClickListener(new ChooseAddressClick(addressAddFragment));
        addressAddFragment.etAddreesDetail = (EditText) finder.findRequiredView(obj, R.id.et_addrees_detail, "field 'etAddreesDetail'");
        // The checkbox gets no listener. Its checked state is only read when the form is
        // submitted, as the default-address flag.
        addressAddFragment.checkbox = (CheckBox) finder.findRequiredView(obj, R.id.checkbox, "field 'checkbox'");
    }

    /**
     * Nulls every field that inject set, in the same set of eleven, so the fragment holds no views
     * once its view is destroyed.
     */
    public static void reset(AddressAddFragment addressAddFragment) {
        addressAddFragment.back = null;
        addressAddFragment.tvTitle = null;
        addressAddFragment.ivCart = null;
        addressAddFragment.tvRight = null;
        addressAddFragment.etName = null;
        addressAddFragment.etPhone = null;
        addressAddFragment.ibPhoneBook = null;
        addressAddFragment.tvAddress = null;
        addressAddFragment.llChooseAddress = null;
        addressAddFragment.etAddreesDetail = null;
        addressAddFragment.checkbox = null;
    }

    /**
     * Each holder keeps the fragment and passes the clicked view on unchanged. This one serves the
     * save button.
     */
    static final class SaveButtonClick implements View.OnClickListener {
        final AddressAddFragment target;

        SaveButtonClick(AddressAddFragment addressAddFragment) {
            this.target = addressAddFragment;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }

    /**
     * Serves the phone-book button with the same forwarding.
     */
    static final class PhoneBookClick implements View.OnClickListener {
        final AddressAddFragment target;

        PhoneBookClick(AddressAddFragment addressAddFragment) {
            this.target = addressAddFragment;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }

    /**
     * Serves the area row with the same forwarding.
     */
    static final class ChooseAddressClick implements View.OnClickListener {
        final AddressAddFragment target;

        ChooseAddressClick(AddressAddFragment addressAddFragment) {
            this.target = addressAddFragment;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }
}
