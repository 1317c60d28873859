/*
 * Screen where a user requests teacher matching by choosing a lesson, a lesson location type and
 * an address, with an optional note, and then submits through TeacherHelpPresenter. onCreate wires
 * the views, builds the preregister popup and fills in a starting address. Lesson and address
 * choices come back through onActivityResult, and the location type comes from the shared
 * MySelectDialog. Pressing next runs verify and then calls the presenter, which reads its input
 * from the ITeacherHelpView methods here (getFilterJsonObject, getPhone, getToken, getCityCode).
 * The presenter can also show the preregister popup; once a token arrives through initTokenPhone,
 * later submissions carry both the phone and the token.
 */
package com.evneno.skwy.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ShowMsgDialog;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.homepage.bean.ToAllCategoryFacade;
import com.evneno.skwy.homepage.presenter.TeacherHelpPresenter;
import com.evneno.skwy.homepage.view.ITeacherHelpView;
import com.evneno.skwy.homepage.view.PreregisterView;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.net.facade.CategorySearchFacade;
import com.evneno.skwy.utils.ConstantUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for TeacherHelpPresenter, which is built with this activity passed both as
 * context and as view.
 */
public class TeacherHelpActivity extends BaseActivity implements ITeacherHelpView {

    private Context ctx;

    private ImageView imgReturn;//左上角返回按钮
    private LinearLayout mainLayout;//主布局

    private LinearLayout classLayout;//选择课程布局
    private LinearLayout loctypeLayout;//选择上课方式布局
    private LinearLayout addressLayout;//选择上课地点布局

    private TextView txtClassName;//课程名、选择课程
    private TextView txtLoctype;//上门方式
    private TextView txtAddress;//上课地点
    private EditText txtNote;//备注
    private RelativeLayout layoutNext; //下一步
    private TextView txtPhone;//电话客服
    private TextView txtImCustomer; //在线客服

    private MySelectDialog mySelectDialog;
    private PopupWindow preregisterPopWindow;

    private String strHint;//弹出提示语
    /**
     * -1 means no location type has been chosen yet; it is passed to the dialog as the current
     * selection.
     */
    private int loctypeIndex = -1;
    /**
     * Records which layout opened the shared select dialog so returnSelector knows which field to
     * fill; only loctypeLayout is handled.
     */
    private int selectItemsId;//点了哪个可以选择的控件
    /**
     * Parallel to loctypeItemsValue: index i here is the label shown and index i there is the
     * value submitted.
     */
    private String[] loctypeItems = {"不限", "老师上门", "学生上门"};
    private String lessonId;//课程ID

    /**
     * Index 0 maps to an empty string, so choosing "不限" makes getFilterJsonObject leave
     * locationType out.
     */
    private String[] loctypeItemsValue = {"", LessonSKU.LocationType.STUDENT_LOC.getValue(), LessonSKU.LocationType.TEACHER_LOC.getValue()};
    /**
     * Stays null until a type is picked, and is empty for "不限"; in both cases it is not submitted.
     */
    private String loctype;
    private String phoneNum;//电话号码
    /**
     * Set only by initTokenPhone, and sent only together with a non-empty phoneNum.
     */
    private String token;//token
    private Address selectAddress;//选择的地址
    private PreregisterView preregisterView;
    private TeacherHelpPresenter teacherHelpPresenter = new TeacherHelpPresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherhelp);
        ctx = this;
        // The dialog is created before init so its listener exists before any click can open it.
        MydialogListener mydoalogListener = new MydialogListener();
        mySelectDialog = new MySelectDialog(ctx, mydoalogListener);
        // init must run before initData, because initData writes into txtAddress.
        init();
        initRegisterPopuptWindow();
        initData();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        classLayout = (LinearLayout) findViewById(R.id.classLayout);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        loctypeLayout = (LinearLayout) findViewById(R.id.loctypeLayout);
        txtLoctype = (TextView) findViewById(R.id.txtLoctype);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtNote = (EditText) findViewById(R.id.txtNote);
        layoutNext = (RelativeLayout) findViewById(R.id.layoutNext);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtImCustomer = (TextView) findViewById(R.id.txtImCustomer);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        classLayout.setOnClickListener(myOnClickListener);//选择课程
        imgReturn.setOnClickListener(myOnClickListener);//返回
        txtImCustomer.setOnClickListener(myOnClickListener);//在线客服
        txtPhone.setOnClickListener(myOnClickListener);//电话客服
        layoutNext.setOnClickListener(myOnClickListener);//下一步
        loctypeLayout.setOnClickListener(myOnClickListener);//选择上课方式
        addressLayout.setOnClickListener(myOnClickListener);//选择上课地点

    }

    /**
     * The student's default address takes priority over the located position. If neither exists,
     * selectAddress stays null, and verify blocks submission until an address is chosen.
     */
    private void initData() {
        //有默认地址时显示默认地址
        if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
            txtAddress.setText("【当前地址】" + UserInfo.getInstance().getStudent().getDefaultAddress().toString());
            selectAddress = UserInfo.getInstance().getStudent().getDefaultAddress();
        } else if (UserInfo.getInstance().getLocAddress() != null) {//有当前位置
            selectAddress = UserInfo.getInstance().getLocAddress();
            txtAddress.setText("【当前地址】" + selectAddress.toString());
        } else {//都没有
            txtAddress.setText("未获取到当前地址");
        }
    }

    /**
     * 防空判断
     *
     * @return
     */
    private boolean verify() {
        // Checks the lesson first and then the address, and shows a toast only for the first
        // missing item.
        boolean verifyBool = false;
        if (TextUtils.isEmpty(lessonId)) {
            strHint = "请先选择想学的课程";
            Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
        } else if (selectAddress == null) {
            strHint = "请选择上课地址";
            Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
        } else {
            verifyBool = true;
        }
        return verifyBool;
    }

    /**
     * 处理回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is the view id R.id.classLayout, the same code used when
        // AllCategoryActivity is started. The "result" extra may be either a Lesson or a
        // CategoryBean; any other type leaves the previous selection as it was.
        switch (requestCode) {
            case R.id.classLayout://选择课程
                if (data != null) {
                    Serializable object = data.getSerializableExtra("result");
                    if (object instanceof Lesson) {
                        Lesson selectLesson = (Lesson) object;
                        lessonId = selectLesson.getId().toString();//课程ID
                        txtClassName.setText(selectLesson.getName());//选中后显示课程名字
                    } else if (object instanceof CategorySearchFacade.CategoryBean) {
                        CategorySearchFacade.CategoryBean categoryBean = (CategorySearchFacade.CategoryBean) object;
                        lessonId = categoryBean.getId().toString();//课程ID
                        txtClassName.setText(categoryBean.getName());//选中后显示课程名字
                    }
                }
                break;
        }

        // resultCode is not checked; a non-null data Intent is the only condition for replacing
        // the selected address.
        if (requestCode == ConstantUtils.Request_AddressList && data != null) {
            selectAddress = (Address) data.getSerializableExtra("address");
            txtAddress.setText("【当前地址】" + selectAddress.toString());
        }
    }

    /**
     * Called once from onCreate. The popup and its view are reused every time the presenter asks
     * for preregistration.
     */
    protected void initRegisterPopuptWindow() {
        preregisterView = new PreregisterView(ctx);
        preregisterView.setOnClickListener(new PreregisterView.OnClickListener() {
            @Override
            public void clickClean() {
                if (preregisterPopWindow != null) {
                    if (preregisterPopWindow.isShowing()) {
                        preregisterPopWindow.dismiss();
                    }
                }
            }

            @Override
            public void clickGetVCode(String phone) {
                // The phone number is stored before the presenter call so the presenter can read
                // it back through getPhone.
                phoneNum = phone;
                teacherHelpPresenter.getVCode();
            }

            @Override
            public void clickRegist(String phone, String code) {
                // The code goes to the presenter directly, while the phone travels through
                // phoneNum and getPhone.
                phoneNum = phone;
                teacherHelpPresenter.preRegister(code);
            }

            @Override
            public void clickHasId() {
                // Starts auto-login and then closes the popup if it is showing.
                startAutoLogin();
                if (preregisterPopWindow != null && preregisterPopWindow.isShowing()) {
                    preregisterPopWindow.dismiss();
                }
            }

            @Override
            public void showMsg(String msg) {
                showMessage(msg);
            }
        });
        // Full-screen and focusable, so the popup takes input while it is open.
        preregisterPopWindow = new PopupWindow(preregisterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Touches that reach the popup's root view close it. Returning false leaves the event
        // unconsumed.
        preregisterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (preregisterPopWindow != null) {
                    if (preregisterPopWindow.isShowing()) {
                        preregisterPopWindow.dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 显示注册输入手机号码窗口
     */
    private void showRegisterPopuptWindow() {
        // Centred over mainLayout; mainLayout is used only as the window anchor.
        preregisterPopWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // The preregister view's count is cleared before super.onDestroy on every exit of the
        // activity.
        if (preregisterView != null) {
            preregisterView.cleanCount();
        }
        super.onDestroy();
    }


    /**
     * 设置提交数据
     *
     * @return
     */
    @Override
    public JSONObject getFilterJsonObject() {
        // Builds the submission body. It reads selectAddress without a null check, which is
        // covered because submitInfo is only called after verify passes. The note is trimmed and
        // added only when non-empty, and pageResult and manual are always true.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(txtNote.getText().toString().trim())) {
                jsonObject.put("note", txtNote.getText().toString().trim());//备注
            }
            jsonObject.put("pageResult", true);
            jsonObject.put("lessonId", lessonId);
            // Same city lookup as getCityCode, repeated here so the body is complete on its own.
            jsonObject.put("cityCode", UserInfo.getInstance().getDeftCity(ctx).getCode());
            jsonObject.put("lon", selectAddress.getLon());//地址
            jsonObject.put("lat", selectAddress.getLat());//地址
            jsonObject.put("address", selectAddress.toString());//地址
            jsonObject.put("manual", true);//是否手动提交
            if (!TextUtils.isEmpty(loctype)) {
                jsonObject.put("locationType", loctype);
            }
            // The empty branch means the phone and token are added only when both are present. For
            // example, a token with an empty phone adds neither.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phoneNum)) {//没有预注册信息
            } else {//预注册用户提交
                jsonObject.put("phone", phoneNum);
                jsonObject.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 提交成功
     */
    @Override
    public void submitSuccess() {
        // A single-button dialog that only closes itself; the form stays open and keeps its values
        // after a successful submit.
        ShowMsgDialog showMsgDialog = new ShowMsgDialog(ctx, "教务会尽快与您联系，请保持手机畅通。", "知道了", new ShowMsgDialog.OnCustomDialogListener() {
            @Override
            public void button1(Dialog dialog) {
                dialog.dismiss();
            }
        });
        showMsgDialog.show();
    }

    /**
     * 预注册弹出注册窗口
     */
    @Override
    public void preRegister() {
        // Called by the presenter when it wants the user to preregister before submitting.
        showRegisterPopuptWindow();
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    @Override
    public String getPhone() {
        return phoneNum;
    }

    /**
     * 设置token
     */
    @Override
    public void initTokenPhone(String token) {
        // Keeps the token for later getFilterJsonObject calls and closes the popup, since
        // preregistration is then complete.
        this.token = token;
        if (preregisterPopWindow != null && preregisterPopWindow.isShowing()) {
            preregisterPopWindow.dismiss();
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * 获取城市码
     *
     * @return
     */
    @Override
    public String getCityCode() {
        // Read fresh from UserInfo on each call rather than cached in the activity.
        return UserInfo.getInstance().getDeftCity(ctx).getCode();
    }

    /**
     * 打开聊天界面
     */
    @Override
    public void openChatView() {
        ImCollation.getInstance().startChatActivity(ctx);
    }

    /**
     * Receives the index chosen in MySelectDialog.
     */
    class MydialogListener implements MySelectDialog.OnCustomDialogListener {

        @Override
        public void returnSelector(int index) {
            switch (selectItemsId) {
                case R.id.loctypeLayout:
                    // The same index picks the value and the label. For example, index 2 shows
                    // "学生上门" and submits the TEACHER_LOC value.
                    loctype = loctypeItemsValue[index];
                    loctypeIndex = index;
                    txtLoctype.setText("" + loctypeItems[index]);
                    break;
            }
        }
    }

    /**
     * One listener shared by all seven clickable views, dispatched by view id.
     */
    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            // This Intent is filled in only by the address and lesson branches.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.imgReturn:// 返回
                    finish();
                    break;
                case R.id.txtPhone: // 电话客服
                    CountUtils.onEvent(ctx, "call_customer_service");
                    String number = getResources().getString(R.string.home_number);
                    // ACTION_CALL places the call directly instead of opening the dialer with the
                    // number filled in.
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent1);
                    break;
                case R.id.loctypeLayout:
                    selectItemsId = R.id.loctypeLayout;
                    mySelectDialog.updataDialog(loctypeItems, loctypeIndex);
                    mySelectDialog.show();
                    break;
                case R.id.addressLayout://选择上课地址
                    // A user with a default address goes to the address list with the current
                    // selection passed as "selectItem". Anyone else goes straight to the
                    // add-address screen in ADDNEW mode. Both return through Request_AddressList.
                    if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
                        intent.setClass(ctx, MyAddressListActivity.class);
                        intent.putExtra("selectItem", selectAddress);
                    } else {
                        intent.setClass(ctx, AddNewAddressActivity.class);
                        ToAddNewAddressFacade toAddNewAddressFacade = new ToAddNewAddressFacade();
                        toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW);
                        intent.putExtra("facade", toAddNewAddressFacade);
                    }
                    startActivityForResult(intent, ConstantUtils.Request_AddressList);
                    break;
                case R.id.layoutNext://下一步
                    // The presenter is called only when both a lesson and an address are set.
                    if (verify()) {
                        teacherHelpPresenter.submitInfo();
                    }
                    break;
                case R.id.classLayout://选择课程
                    // The facade is passed as the "facade" extra. The request code
                    // R.id.classLayout matches the case in onActivityResult.
                    intent.setClass(ctx, AllCategoryActivity.class);
                    ToAllCategoryFacade toAllCategoryFacade = new ToAllCategoryFacade();
                    toAllCategoryFacade.setIsReturnItem(true);
                    toAllCategoryFacade.setOnlyTeacher(true);
                    intent.putExtra("facade", toAllCategoryFacade);
                    startActivityForResult(intent, R.id.classLayout);
                    break;
                case R.id.txtImCustomer://在线客服
                    // The customer_general string resource is passed to the presenter's
                    // loginHuanxin.
                    teacherHelpPresenter.loginHuanxin(getString(R.string.customer_general));
                    break;
            }
        }
    }
}
