/*
 * Settings screen with a login-password reset row and a gesture-password switch that has set and
 * reset rows under it. Which rows show depends on whether LockPatternUtils has a saved pattern.
 * With a pattern saved, the switch is on and only the reset row shows. With none saved, both rows
 * end up hidden until the user turns the switch on, which then shows the set row. Turning the
 * switch off clears the saved pattern. The set and reset rows start activities for a result, and
 * on RESULT_OK change() works out the rows again.
 */
package com.tellelor.xiucai.activities.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.setting.gesture.GestureActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.Cell;
import com.tellelor.xiucai.view.CellCheckBox;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 登錄密碼重置
 */
public class PwdResetActivity extends BaseActivity {
    @ViewInject(R.id.cl_gesture)
    private Cell cl_gesture;
    @ViewInject(R.id.cl_gesturereset)
    private Cell cl_gesturereset;
    @ViewInject(R.id.cl_loginpwdreset)
    private Cell cl_loginpwdreset;
    @ViewInject(R.id.clcb_gustpwdreset)
    private CellCheckBox clcb_gustpwdreset;
    @ViewInject(R.id.tb_pwdreset)
    private TitleBar tb_pwdreset;
    /**
     * Request codes that onActivityResult matches, so it knows which flow returned.
     */
    private final int TAG_SET = 0x101;
    private final int TAG_RESET = 0x102;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pwd_reset;
    }

    @Override
    protected void initView() {
        tb_pwdreset.setRightimgquearVisible(View.GONE);
        tb_pwdreset.setCenterText("登录密码");
        tb_pwdreset.setLeftButtonVisible(View.GONE);
        cl_loginpwdreset.setIconVisible(View.GONE);
        cl_loginpwdreset.setTitle("登录密码重置");
        cl_loginpwdreset.setContentVisible(View.GONE);
        clcb_gustpwdreset.setArrowVisible(View.INVISIBLE);
        clcb_gustpwdreset.setTitle("手势密码");
        cl_gesture.setTitle("手势密码设置");
        cl_gesture.setIconVisible(View.GONE);
        cl_gesture.setContentVisible(View.GONE);
        // Both gesture rows start hidden; initData decides which one to show.
        cl_gesture.setVisibility(View.GONE);
        cl_gesturereset.setTitle("手势密码重置");
        cl_gesturereset.setIconVisible(View.GONE);
        cl_gesturereset.setContentVisible(View.GONE);
        cl_gesturereset.setVisibility(View.GONE);


    }

    @Override
    protected void initData() {
        Listener();
        // Trace: with a saved pattern, the box is checked and only the reset row shows. With none,
        // the else branch shows the set row, but the check below hides it again because the box is
        // unchecked.
        if (ApplicationXC.getInstance().getLockPatternUtils().savedPatternExists()) {
            clcb_gustpwdreset.setChecked(true);
            cl_gesture.setVisibility(View.GONE);
            cl_gesturereset.setVisibility(View.VISIBLE);
        } else {
            clcb_gustpwdreset.setChecked(false);
            cl_gesturereset.setVisibility(View.GONE);
            cl_gesture.setVisibility(View.VISIBLE);
        }
        // After the branch above, the box matches whether a pattern exists, so this hides both
        // rows only in the no-pattern case.
        if (!clcb_gustpwdreset.getChecked()) {
            cl_gesture.setVisibility(View.GONE);
            cl_gesturereset.setVisibility(View.GONE);
        }

    }

    private void Listener() {
        tb_pwdreset.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cl_loginpwdreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PwdResetActivity.this, PhoneVerification.class));
            }
        });

        clcb_gustpwdreset.setCheckboxOnclick(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box shows the set row when no pattern is saved yet, or the reset
                // row when one already is.
                if (isChecked) {
                    if (ApplicationXC.getInstance().getLockPatternUtils().savedPatternExists()) {
                        cl_gesture.setVisibility(View.GONE);
                        cl_gesturereset.setVisibility(View.VISIBLE);
                    } else {
                        cl_gesturereset.setVisibility(View.GONE);
                        cl_gesture.setVisibility(View.VISIBLE);
                    }
                } else if (!isChecked) {
                    // Unchecking deletes the saved pattern at once, with no prompt, so turning the
                    // switch back on leads to the set row.
                    ApplicationXC.getInstance().getLockPatternUtils().clearLock();
                    cl_gesture.setVisibility(View.GONE);
                    cl_gesturereset.setVisibility(View.GONE);
                }
            }
        });
        //设置手势密码
        cl_gesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PwdResetActivity.this, GestureActivity.class);
                Bundle bundle = new Bundle();
                // "state" 0 is the value sent when a new pattern is being set.
                bundle.putInt("state", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, TAG_SET);
            }
        });
        //手势密码重置
        cl_gesturereset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting goes through IDVerificationActivity first, with "state" 1, rather than
                // straight to the gesture screen.
                Intent intent = new Intent(PwdResetActivity.this, IDVerificationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("state", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, TAG_RESET);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the rows as they are; only RESULT_OK from either
        // request code refreshes them.
        if (requestCode == TAG_SET && resultCode == RESULT_OK) {
            change();
        } else if (requestCode == TAG_RESET && resultCode == RESULT_OK) {
            change();
        }
    }

    /**
     * Repeats the logic in initData; keep the two in step when either one changes.
     */
    private void change() {
        if (ApplicationXC.getInstance().getLockPatternUtils().savedPatternExists()) {
            clcb_gustpwdreset.setChecked(true);
            cl_gesture.setVisibility(View.GONE);
            cl_gesturereset.setVisibility(View.VISIBLE);
        } else {
            clcb_gustpwdreset.setChecked(false);
            cl_gesturereset.setVisibility(View.GONE);
            cl_gesture.setVisibility(View.VISIBLE);
        }
        if (!clcb_gustpwdreset.getChecked()) {
            cl_gesture.setVisibility(View.GONE);
            cl_gesturereset.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    }
