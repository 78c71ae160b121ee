/*
 * Shows a form that either adds a new delivery address or edits one passed in through the shared
 * arguments bundle. loadState picks the mode before any view exists, and beforeInit then pre-fills
 * the fields when editing. initViews sets the title and shows the save button. Saving runs field
 * checks, then posts a form through a SubmitPostProtocol subclass whose callbacks toast, broadcast
 * refreshes and close the page. The name and phone can come from a contact picked after a
 * permission grant. The area comes from a bottom dialog that reports back through
 * onAddressSelected.
 */
package com.taobao.meipingmi.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.bean.AddressBean;
import com.taobao.meipingmi.bean.AreaBean;
import com.taobao.meipingmi.impl.SimpleTextWatcher;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.utils.Validator;
import com.taobao.meipingmi.view.addressselector.BottomDialog;
import com.taobao.meipingmi.view.addressselector.OnAddressSelectedListener;
import com.taobao.meipingmi.view.LoadingPage;

public class AddressAddFragment extends BaseFragment implements OnAddressSelectedListener {
    ImageView back;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;
    EditText etName;
    EditText etPhone;
    ImageButton ibPhoneBook;
    TextView tvAddress;
    LinearLayout llChooseAddress;
    EditText etAddreesDetail;
    CheckBox checkbox;
    /**
     * Created on the first area tap and reused for later ones.
     */
    private BottomDialog addressDialog;
    /**
     * 1 means add and 2 means edit. The same number is sent to the server as apptype.
     */
    private int addressMode;
    private AddressBean address;
    /**
     * Area names sent on save. They start null in add mode and are only set by onAddressSelected
     * or by pre-filling an edited address.
     */
    private String province, city, area;

    @Override
    public int loadState() {
        // 如果arguments里的addressbean为空， 表示是新增   否则 表示是编辑
        address = (AddressBean) arguments.getSerializable(Constants.toModifyAddress);
        if (address == null) {
            addressMode = 1;
        } else {
            addressMode = 2;
        }
        // Returns STATU_SUCCESS in both modes.
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_address_add);
        // Binding must precede super.createView, since beforeInit and initViews read the bound
        // fields.
        ButterKnife.inject(this, view);
        super.createView();
        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // 如果是编辑地址  则 填充地址已有信息
        if (addressMode == 2) {
            etName.setText(address.name);
            etPhone.setText(address.telphone);
            etAddreesDetail.setText(address.address);
            checkbox.setChecked(address.isDefault);
            // Null parts become empty strings so the joined text never shows the word null.
            province = address.province == null ? "" : address.province;
            city = address.city == null ? "" : address.city;
            area = address.area == null ? "" : address.area;
            tvAddress.setText(province + city + area);
        }
        // The watcher is attached after pre-filling, so setting the edited name does not trigger
        // its length toast.
        etName.addTextChangedListener(nameWatcher);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (addressMode == 1) {
            tvTitle.setText(UIUtils.getString(R.string.address_add));
        } else {
            tvTitle.setText(UIUtils.getString(R.string.address_update));
        }
        tvRight.setText(UIUtils.getString(R.string.save));
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // 保存
                if (NetWorkUtil.isNetworkAvailable()) {
                    validateAndSubmit();
                }
                break;
            case R.id.ib_phone_book:
                // 打开通讯录
                requestContactPermission();
                break;
            case R.id.ll_choose_address:
                // 选择地址
                if (NetWorkUtil.isNetworkAvailable()) {
                    showAddressDialog();
                }
                break;
        }
    }

    /**
     * Set when the fragment is constructed, so it exists before beforeInit attaches it to the name
     * field.
     */
    TextWatcher nameWatcher = new NameLengthWatcher(this);

    private void validateAndSubmit() {
        // 验证数据合法性
        if (etName.length() < 2 || etName.length() > 15) {
            ToastUtils.showToast("姓名必须2-15个字符");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !Validator.isMobile(phone)) {
            ToastUtils.showToast("请检查手机号");
            return;
        }

        // Picking no province shows 请选择 followed by the city and area. This check catches it only
        // when city and area are empty too.
        String chooseAddress = tvAddress.getText().toString().trim();
        if ("请选择".equals(chooseAddress) || TextUtils.isEmpty(chooseAddress)) {
            ToastUtils.showToast("请选择地区");
            return;
        }
        String addressDetal = etAddreesDetail.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetal)) {
            ToastUtils.showToast("请填写详细地址");
        } else if (addressDetal.length() < 5 || addressDetal.length() > 60) {
            ToastUtils.showToast("详细地址至少5个字，最多不能超过60个字");
        } else {
            submitAddress(etName.getText().toString().trim(), phone, addressDetal);
        }
    }

    private void submitAddress(String name, String phone, String addressDetal) {
        // addressid is empty when adding and the existing id when editing. isdf is 1 or 0 from the
        // checkbox, and apptype is the mode number.
        RequestBody formData = new FormEncodingBuilder()
                .add("addressid", address == null ? "" : String.valueOf(address.id))
                .add("isdf", checkbox.isChecked() ? "1" : "0")
                .add("apptype", String.valueOf(addressMode))
                .add("name", name)
                .add("telphone", phone)
                .add("address", addressDetal)
                .add("provice", province)
                .add("city", city)
                .add("area", area)
                .build();
        // The object is not kept; its callbacks in AddressSaveProtocol report the result and
        // close the page on success.
        new AddressSaveProtocol(this, Constants.addressSavePath, formData);
    }

    private void showAddressDialog() {
        // The fragment listens for the selection, and the dialog closes itself again in
        // onAddressSelected.
        if (addressDialog == null) {
            addressDialog = new BottomDialog(getActivity());
            addressDialog.setOnAddressSelectedListener(this);
        }
        addressDialog.show();
    }

    private void requestContactPermission() {
        ((BaseActivity) getActivity()).requestPermission("美平米，需要打开通讯录", new ContactPermissionCallback(this),
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // 0 is the request code used when the contact picker is launched in ContactPermissionCallback.
        if (reqCode == 0) {
            // A null intent or a failed lookup leaves the name and phone fields unchanged.
            if (data == null) {
                return;
            }
            String[] contactInfo = getContactInfo(data.getData());
            if (contactInfo == null) {
                return;
            }
            // Either entry may be null. A contact with no number therefore empties the phone
            // field, because TextView shows null as empty text.
            etName.setText(contactInfo[0]);
            etPhone.setText(contactInfo[1]);
        }
        // The base handler still runs for every request code, including 0.
        super.onActivityResult(reqCode, resultCode, data);
    }

    /**
     * 根据uri 获取 联系人信息
     * @param contactUri
     * @return 姓名和电话号码，查询失败时为 null
     */
    private String[] getContactInfo(Uri contactUri){
        // Index 0 holds the name and index 1 the phone. Each stays null when the contact has no
        // name or no number.
        String[] contact = new String[2];

        ContentResolver resolver = getActivity().getContentResolver();
        // A null projection returns all columns, so DISPLAY_NAME and _ID can be read by name.
        Cursor cursor = resolver.query(contactUri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked URI is read; a URI with no row gives null.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contact[0] = name == null ? null : name.trim();

            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // 只取该联系人的第一个号码
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones != null) {
                if (phones.moveToFirst()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Example: +86 138-0013-8000 loses +86, then the dashes, then the leading
                    // space, giving 13800138000.
                    phoneNumber = phoneNumber.replaceAll("^(\\+86)", "");
                    phoneNumber = phoneNumber.replaceAll("^(86)", "");
                    // 去掉 横线 和 空格
                    phoneNumber = phoneNumber.replaceAll("-", "");
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    phoneNumber = phoneNumber.trim();

                    contact[1] = phoneNumber;
                }
                phones.close();
            }
            // Closed only after the phone query is done, since the contact id came from this
            // cursor.
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    public void onAddressSelected(AreaBean provinceBean, AreaBean cityBean, AreaBean areaBean) {
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
        province = provinceBean == null ? "" : provinceBean.name;
        city = cityBean == null ? "" : cityBean.name;
        area = areaBean == null ? "" : areaBean.name;
        // A null province is shown as 请选择 placeholder text, but the submitted province is still
        // empty.
        tvAddress.setText((provinceBean == null ? "请选择" : provinceBean.name) + city + area);
    }

    static class AddressSaveProtocol extends SubmitPostProtocol {
        final AddressAddFragment fragment;

        AddressSaveProtocol(AddressAddFragment addressAddFragment, String str, RequestBody requestBody) {
            // The fragment reference lets the callbacks close the page after a successful save.
            super(str, requestBody);
            fragment = addressAddFragment;
        }

        @Override
        public void onSuccessCallBack(String strJson) {
            ToastUtils.showToast("保存成功");
            // 通知相关页面刷新
            AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
            AppUtils.sendBroadcast(new Intent(Constants.broadcastRefreshAddressList));
            // Goes through BaseFragment.closeActivity, which does nothing if the fragment is no
            // longer attached to an activity.
            fragment.closeActivity();
        }

        @Override
        public void onFailureCallBack(String strJson) {
            // The page stays open with the entered data intact so the user can retry.
            ToastUtils.showToast("保存失败");
        }
    }

    static class ContactPermissionCallback implements BaseActivity.PermissionCallback {
        final AddressAddFragment fragment;

        ContactPermissionCallback(AddressAddFragment addressAddFragment) {
            fragment = addressAddFragment;
        }

        @Override
        public void hasPermission() {
            Uri parse = Uri.parse("content://contacts/people");
            // The pick result comes back to onActivityResult, which reads the returned contact
            // URI.
            Intent intent = new Intent("android.intent.action.PICK", parse);
            // 0 代表从联系人列表里面返回
            fragment.startActivityForResult(intent, 0);
        }

        @Override
        public void noPermission() {
            // The picker is not opened and the form is left as it was.
            ToastUtils.showToast("没有权限");
        }
    }

    static class NameLengthWatcher extends SimpleTextWatcher {
        final AddressAddFragment fragment;

        NameLengthWatcher(AddressAddFragment addressAddFragment) {
            super();
            fragment = addressAddFragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so typing the first character of a name already shows the toast;
            // after two characters it stops.
            if (s.length() > 15 || s.length() < 2) {
                ToastUtils.showToast("请输入2-15位字符");
            }
        }
    }
}
