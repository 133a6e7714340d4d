/*
 * Shows and edits the signed-in user's profile on one screen. Name and masked ID number come from
 * locally stored values and stay read-only. Birth date, sex, constellation, hobby, occupation and
 * income are loaded from the server and changed through pickers or a separate hobby screen.
 * initData builds the option lists, then the pickers that read them, then the click listeners, and
 * last starts the user-info request. Both network calls report back through mHandler, keyed by
 * msg.what, which hides the progress and routes to byUpdateInfo or byUpdateResult. Pressing back
 * submits the editable fields, and a failed load offers a retry dialog.
 */
package com.tellelor.xiucai.activities.mine.personinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;

/**
 * Each editable Cell's displayed text doubles as form state: what the cell shows is what gets
 * submitted, so a field never set carries the not-filled text.
 */
public class PersonInfo extends BaseActivity {

    @ViewInject(R.id.cl_personbirth)
    private Cell cl_personbirth;
    @ViewInject(R.id.cl_personconstation)
    private Cell cl_personconstation;
    @ViewInject(R.id.cl_personsex)
    private Cell cl_personsex;
    @ViewInject(R.id.cl_personhobby)
    private Cell cl_personhobby;
    @ViewInject(R.id.cl_personname)
    private Cell cl_personname;
    @ViewInject(R.id.cl_personID)
    private Cell cl_personID;
    @ViewInject(R.id.tb_person)
    private TitleBar tb_person;
    @ViewInject(R.id.cl_personOccupation)
    private Cell cl_personOccupation;
    @ViewInject(R.id.cl_personincome)
    private Cell cl_personincome;


    private org.xutils.common.Callback.Cancelable mAsyncTask;

    /**
     * Loading dialog shown before each request and dismissed in mHandler when the reply arrives.
     */
    private LoadingProgress mProgress;

    /**
     * Birth-date picker whose selection is written to cl_personbirth as text formatted by getTime.
     */
    private TimePickerView mTimePicker;

    /**
     * Single-column option pickers. Each one's select callback indexes into the matching mList
     * field, so a picker and its list must be built from the same list in the same order.
     */
    private OptionsPickerView mOptionsConstel;
    private OptionsPickerView mOptionsHobby;
    private OptionsPickerView mOptionsMarriage;
    private OptionsPickerView mOptionsChildren;
    private OptionsPickerView mOptionsCarrer;
    private OptionsPickerView mOptionsIncome;
    private OptionsPickerView mOptionsSexy;


    /**
     * Option lists filled in initData. They must exist before the init methods pass them to
     * setPicker.
     */
    private ArrayList<String> mListConstel = null;
    private ArrayList<String> mListHobby = null;
    private ArrayList<String> mListMarriage = null;
    private ArrayList<String> mListChildren = null;
    private ArrayList<String> mListCarrer = null;
    private ArrayList<String> mListIncome = null;
    private ArrayList<String> mListSexy = null;


    /**
     * Request code for the hobby screen. onActivityResult only handles results carrying this code.
     */
    private final int REQUEST_CODE = 0x101;

    /**
     * Passed as msg.what to CommonAPI so mHandler can tell which request answered.
     */
    private final int TASK_GET_INFO = 0x1001;
    private final int TASK_SUBMIT = 0x1002;


    /**
     * Rebuilt by showDialog on each call from the shared builder.
     */
    private ConfirmDialog2 confirmDialog;
    private ConfirmDialog2.Builder builder = null;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Created once here. showDialog reconfigures it every time it builds a dialog.
        builder = new ConfirmDialog2.Builder(this);
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        // The progress cannot be cancelled by back or an outside touch, so it stays up until
        // mHandler dismisses it after a reply.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        tb_person.setCenterText("个人信息");

        // Name and ID number come from stored values rather than the server reply. A hidden arrow
        // and no click listener keep them read-only.
        cl_personname.setIconVisible(View.GONE);
        cl_personname.setTitle("姓名");
        cl_personname.setContent(Utils.getStringData(this, "realName", ""));
        cl_personname.setArrowVisible(View.INVISIBLE);

        cl_personID.setIconVisible(View.GONE);
        cl_personID.setTitle("身份证号");
        // The ID number is displayed through Utils.hideCard, not as stored.
        cl_personID.setContent(Utils.hideCard(Utils.getStringData(this, "idCard", "")));
        cl_personID.setArrowVisible(View.INVISIBLE);


        // Editable cells only get titles here. byUpdateUI fills their content once the user info
        // arrives.
        cl_personbirth.setIconVisible(View.GONE);
        cl_personbirth.setTitle("出生日期");

        cl_personsex.setIconVisible(View.GONE);
        cl_personsex.setTitle("性别");

        cl_personconstation.setIconVisible(View.GONE);
        cl_personconstation.setTitle("星座");

        cl_personhobby.setIconVisible(View.GONE);
        cl_personhobby.setTitle("");
        cl_personhobby.setTitle("爱好");

        cl_personOccupation.setIconVisible(View.GONE);
        cl_personOccupation.setTitle("职业");

        cl_personincome.setIconVisible(View.GONE);
        cl_personincome.setTitle("收入");

        mListConstel = new ArrayList<>();
        mListConstel.add("白羊座");
        mListConstel.add("金牛座");
        mListConstel.add("双子座");
        mListConstel.add("巨蟹座");
        mListConstel.add("狮子座");
        mListConstel.add("处女座");
        mListConstel.add("天秤座");
        mListConstel.add("天蝎座");
        mListConstel.add("射手座");
        mListConstel.add("摩羯座");
        mListConstel.add("水瓶座");
        mListConstel.add("双鱼座");

        // These labels must match the literals byUpdateUI writes and the back-button handler
        // compares, because the sex code mapping works on the displayed text.
        mListSexy = new ArrayList<>();
        mListSexy.add("男");
        mListSexy.add("女");


        mListHobby = new ArrayList<>();
        mListHobby.add("游泳");
        mListHobby.add("旅游");
        mListHobby.add("运动");
        mListHobby.add("玩游戏");
        mListHobby.add("看书");

        mListIncome = new ArrayList<>();
        mListIncome.add("1000元以上/月");
        mListIncome.add("3000元以上/月");
        mListIncome.add("5000元以上/月");
        mListIncome.add("10000元以上/月");
        mListIncome.add("20000元以上/月");
        mListIncome.add("50万元以上/年收入");
        mListIncome.add("100万元以上/年收入");
        mListIncome.add("500万元以上/年收入");
        mListIncome.add("1000万元以上/年收入");


        // Occupation is sent as the chosen label text, not as an index into this list.
        mListCarrer = new ArrayList<>();
        mListCarrer.add("销售");
        mListCarrer.add("市场");
        mListCarrer.add("人力资源");
        mListCarrer.add("行政");
        mListCarrer.add("公关");
        mListCarrer.add("客服");
        mListCarrer.add("采购");
        mListCarrer.add("技工");
        mListCarrer.add("公司职员");
        mListCarrer.add("职业经理人");
        mListCarrer.add("私营企业主");
        mListCarrer.add("自由职业者");
        mListCarrer.add("中层管理者");
        mListCarrer.add("自由职业者");
        mListCarrer.add("开发工程师");
        mListCarrer.add("测试工程师");
        mListCarrer.add("设计师");
        mListCarrer.add("运营师");
        mListCarrer.add("产品经理");
        mListCarrer.add("开发工程师");
        mListCarrer.add("风控安全");
        mListCarrer.add("个体/网店");
        mListCarrer.add("运营师");
        mListCarrer.add("产品经理");
        mListCarrer.add("开发工程师");
        mListCarrer.add("风控安全");
        mListCarrer.add("个体/网店");
        mListCarrer.add("编辑策划");
        mListCarrer.add("记者");
        mListCarrer.add("艺人");
        mListCarrer.add("经纪人");
        mListCarrer.add("媒体工作者");
        mListCarrer.add("资讯");
        mListCarrer.add("投行");
        mListCarrer.add("保险");
        mListCarrer.add("金融分析");
        mListCarrer.add("财务");
        mListCarrer.add("风险管理");
        mListCarrer.add("风险投资人");
        mListCarrer.add("学生");
        mListCarrer.add("留学生");
        mListCarrer.add("大学生");
        mListCarrer.add("研究生");
        mListCarrer.add("博士");
        mListCarrer.add("研究人员");
        mListCarrer.add("教师");
        mListCarrer.add("医生");
        mListCarrer.add("护士");
        mListCarrer.add("宠物医生");
        mListCarrer.add("医学研究");
        mListCarrer.add("公务员");
        mListCarrer.add("事业单位");
        mListCarrer.add("军人");
        mListCarrer.add("律师");
        mListCarrer.add("警察");
        mListCarrer.add("国企工作者");
        mListCarrer.add("运动员");
        mListCarrer.add("技术研发");
        mListCarrer.add("技工");
        mListCarrer.add("质检");
        mListCarrer.add("建筑工人");
        mListCarrer.add("装修工人");
        mListCarrer.add("建筑设计师");
        mListCarrer.add("厨师");
        mListCarrer.add("服务员");
        mListCarrer.add("收银");
        mListCarrer.add("导购");
        mListCarrer.add("保安");
        mListCarrer.add("乘务人员");
        mListCarrer.add("驾驶员");
        mListCarrer.add("航空人员");
        mListCarrer.add("空乘");
        mListCarrer.add("导游");
        mListCarrer.add("快递员");
        mListCarrer.add("美容美发");
        mListCarrer.add("家政服务");
        mListCarrer.add("婚庆摄影");
        mListCarrer.add("运动健身");


        // Pickers are built after their lists exist, and listeners after the pickers, so every
        // click finds its picker ready.
        initTime();
        initSexy();
        initConstellation();
        initCarrer();
        initIncome();
        Listener();


        // The user-info request starts last, so every cell is titled and every picker built before
        // byUpdateUI can run. When no id is stored, the empty default is sent.
        mProgress.show();
        CommonAPI.getInstance().doTaskGetUserInfo(TASK_GET_INFO, Utils.getStringData(this, "id", ""), mHandler);

    }

    private void Listener() {
        // Pressing back submits the whole form rather than just leaving. The screen closes only
        // when the submit handler receives TAG_FINISH.
        tb_person.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sex code for the server: 1 = not filled, 2 = male, 3 = female
                String result;

                // Example: a cell showing 男 yields "2", and any text other than the not-filled
                // text or 男, including 女, yields "3".
                if (cl_personsex.getContent().equals(getString(R.string.txt_not_filled))) {
                    result = "1";
                } else if (cl_personsex.getContent().equals("男")) {
                    result = "2";
                } else {
                    result = "3";
                }
                // Shown before the call and dismissed in mHandler under TASK_SUBMIT.
                mProgress.show();
                // Each field sends the cell's text as it stands, so any field never set is
                // submitted as the not-filled text rather than as an empty value.
                CommonAPI.getInstance().doTaskUserInfoSubmit(TASK_SUBMIT,
                        Utils.getStringData(PersonInfo.this, "id", ""), result,
                        cl_personbirth.getContent().equals(getString(R.string.txt_not_filled)) ? getString(R.string.txt_not_filled) : cl_personbirth.getContent(),
                        cl_personconstation.getContent().equals(getString(R.string.txt_not_filled)) ? getString(R.string.txt_not_filled) : cl_personconstation.getContent(),
                        cl_personhobby.getContent().equals(getString(R.string.txt_not_filled)) ? getString(R.string.txt_not_filled) : cl_personhobby.getContent(),
                        cl_personOccupation.getContent().equals(getString(R.string.txt_not_filled)) ? getString(R.string.txt_not_filled) : cl_personOccupation.getContent(),
                        cl_personincome.getContent().equals(getString(R.string.txt_not_filled)) ? getString(R.string.txt_not_filled) : cl_personincome.getContent(),

                        mHandler);


            }
        });

        // The right button opens HelperActivity without submitting, so edits stay on this screen.
        tb_person.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonInfo.this, HelperActivity.class));
            }
        });
        cl_personbirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check stops a second tap from opening the picker again while it is
                // already up.
                if (!mTimePicker.isShowing()) {
                    mTimePicker.show();
                }
            }
        });
        cl_personsex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mOptionsSexy.isShowing()) {
                    mOptionsSexy.show();
                }
            }
        });
        cl_personconstation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mOptionsConstel.isShowing()) {
                    mOptionsConstel.show();
                }
            }
        });
        cl_personhobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hobby is picked on a separate screen. The current comma-joined text goes under
                // XC_KEY only when a value exists, and the result comes back to onActivityResult
                // through REQUEST_CODE.
                Intent intent = new Intent(PersonInfo.this, MineInfoFilterActivity.class);
                if (!cl_personhobby.getContent().equals(getString(R.string.txt_not_filled))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("XC_KEY", cl_personhobby.getContent());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        cl_personOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mOptionsCarrer.isShowing()) {
                    mOptionsCarrer.show();
                }
            }
        });
        cl_personincome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mOptionsIncome.isShowing()) {
                    mOptionsIncome.show();
                }
            }
        });
    }


    private void initTime() {
        // Year-month-day wheels, limited to years 1900 to 2200, non-cyclic and starting on the
        // current date.
        mTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePicker.setRange(1900, 2200);
        mTimePicker.setTime(new Date());
        mTimePicker.setCyclic(false);
        // This picker is set cancelable, while each option picker is set not cancelable.
        mTimePicker.setCancelable(true);
        mTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stores the formatted text, not the Date, and that text is what the back button
                // submits.
                cl_personbirth.setContent(getTime(date));
            }
        });
    }

    /**
     * Formats as four-digit year, 年, two-digit month, 月, two-digit day, 日, in the default time
     * zone. A new formatter is made per call, so no formatter state is shared.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    private void initSexy() {
        mOptionsSexy = new OptionsPickerView(this);
        // The null second and third lists make this a single-column picker, so only options1 is
        // meaningful in the callback.
        mOptionsSexy.setPicker(mListSexy, null, null, false);
        mOptionsSexy.setCyclic(false);
        mOptionsSexy.setCancelable(false);
        mOptionsSexy.setSelectOptions(0);
        mOptionsSexy.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the wheel index into mListSexy, so the shown label is taken from the
                // same list the picker was built from.
                cl_personsex.setContent(mListSexy.get(options1));
            }
        });
    }

    private void initConstellation() {
        mOptionsConstel = new OptionsPickerView(this);
        mOptionsConstel.setPicker(mListConstel, null, null, false);
        mOptionsConstel.setCyclic(false);
        mOptionsConstel.setCancelable(false);
        mOptionsConstel.setSelectOptions(0);
        mOptionsConstel.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                cl_personconstation.setContent(mListConstel.get(options1));
            }
        });
    }

    private void initCarrer() {
        mOptionsCarrer = new OptionsPickerView(this);
        mOptionsCarrer.setPicker(mListCarrer, null, null, false);
        mOptionsCarrer.setCyclic(false);
        mOptionsCarrer.setSelectOptions(0);
        mOptionsCarrer.setCancelable(false);
        mOptionsCarrer.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Same single-column pattern as initSexy: the chosen index maps straight back into
                // mListCarrer.
                cl_personOccupation.setContent(mListCarrer.get(options1));
            }
        });
    }

    private void initIncome() {
        mOptionsIncome = new OptionsPickerView(this);
        mOptionsIncome.setPicker(mListIncome, null, null, false);
        mOptionsIncome.setCyclic(false);
        mOptionsIncome.setSelectOptions(0);
        mOptionsIncome.setCancelable(false);
        mOptionsIncome.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The income cell holds the label text, so index 0 stores the first mListIncome
                // entry as written.
                cl_personincome.setContent(mListIncome.get(options1));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless they come from the hobby screen with RESULT_OK and carry
        // data.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                StringBuffer mSBHobby = new StringBuffer();
                // Joins the returned hobbies with commas and no trailing comma. For example [A, B,
                // C] becomes "A,B,C", a single item stays as it is, and an empty list gives an
                // empty string.
                ArrayList<String> mList = data.getStringArrayListExtra("XC_KEY");
                for (int i = 0; i < mList.size(); i++) {
                    if (i >= 0 && i < mList.size() - 1) {
                        mSBHobby.append(mList.get(i) + ",");
                    } else {
                        mSBHobby.append(mList.get(i));
                    }
                }
                cl_personhobby.setContent(mSBHobby.toString());
            }
        }
    }

    public void showDialog(String message) {

        // The shared builder is reconfigured on each call. The button labelled 否 closes the
        // screen. The one labelled 是 repeats the user-info request with the progress shown. An
        // empty message falls back to the retry hint string.
        builder.setTitle("温馨提示")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        confirmDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        confirmDialog.dismiss();
                        mProgress.show();
                        CommonAPI.getInstance().doTaskGetUserInfo(TASK_GET_INFO, Utils.getStringData(PersonInfo.this, "id", ""), mHandler);

                    }
                })
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.txt_hint_get_userinfo_failed_to_retry) : message);

        // A new dialog is created per call and made non-cancellable, so the user must choose to
        // retry or leave.
        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        if (confirmDialog.isShowing())
            confirmDialog.dismiss();

        confirmDialog.show();

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity. Both branches hide the progress before delegating, so it closes
     * even for reply codes the delegates ignore.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_GET_INFO:
                    mProgress.dismiss();
                    byUpdateInfo(msg);

                    break;
                case TASK_SUBMIT:
                    mProgress.dismiss();
                    byUpdateResult(msg);
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * For the user-info request, an arg1 equal to TAG_SUCCESS means a response body is in
     * msg.obj. It is parsed as UserBean, and the UI is filled only when its status is exactly
     * "SUCCESS". Any other status, or an arg1 of TAG_FAILED, toasts and offers a retry.
     */
    private void byUpdateInfo(Message msg) {
        // arg1 carries the response code. Values other than TAG_SUCCESS and TAG_FAILED do nothing
        // here, with the progress already hidden.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                // msg.obj holds the JSON response text, which Gson parses into UserBean.
                UserBean userBean = mGson.fromJson(msg.obj.toString(), UserBean.class);
                if (userBean.getStatus().equals("SUCCESS"))
                    byUpdateUI(userBean);
                else {
                    // Shows the server's own message text before offering the retry dialog.
                    Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                    showDialog("");
                }
                break;
            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                showDialog("");
                break;
        }
    }

    private void byUpdateUI(UserBean bean) {
        // Each editable cell gets the server value, or the not-filled text when that value is
        // empty. That same text is what the back button later submits for untouched fields.
        cl_personbirth.setContent(TextUtils.isEmpty(bean.getData().getBirthDate()) ? getString(R.string.txt_not_filled) : bean.getData().getBirthDate());

        // An empty value or code "1" shows the not-filled text. The code "3" or the literal
        // 女 shows 女. Anything else shows 男.
        if (TextUtils.isEmpty(bean.getData().getSex()) || String.valueOf(1).equals(bean.getData().getSex())) {
            cl_personsex.setContent(getString(R.string.txt_not_filled));
        } else {
            if (String.valueOf(3).equals(bean.getData().getSex()) || bean.getData().getSex().equals("女")) {
                cl_personsex.setContent("女");
            } else {
                cl_personsex.setContent("男");

            }
        }
        cl_personconstation.setContent(TextUtils.isEmpty(bean.getData().getConstellation()) ? getString(R.string.txt_not_filled) : bean.getData().getConstellation());
        cl_personhobby.setContent(TextUtils.isEmpty(bean.getData().getHobby()) ? getString(R.string.txt_not_filled) : bean.getData().getHobby());
        cl_personOccupation.setContent(TextUtils.isEmpty(bean.getData().getProfession()) ? getString(R.string.txt_not_filled) : bean.getData().getProfession());
        cl_personincome.setContent(TextUtils.isEmpty(bean.getData().getIncome()) ? getString(R.string.txt_not_filled) : bean.getData().getIncome());

    }

    /**
     * For the submit request, an arg1 of TAG_FINISH closes the screen. An arg1 of TAG_FAILED only
     * toasts, so the user stays on the screen with their edits.
     */
    private void byUpdateResult(Message msg) {
        // Any arg1 other than these two does nothing, leaving the user on the screen with the
        // progress already dismissed by mHandler.
        switch (msg.arg1) {

            case Params.ResponseCode.TAG_FAILED:
                Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                break;
            case Params.ResponseCode.TAG_FINISH:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAsyncTask != null && mAsyncTask.isCancelled()) {
            mAsyncTask.cancel();
        }
    }
}
