/*
 * Profile-completion screen that shows FragmentRealName in ll_content under three tabs: bank card,
 * real name and gesture. initData stores the "userid" extra in the static userId, highlights the
 * real-name tab and then loads the fragment for that user. The three public colour methods each
 * mark one tab as active with brown and page colours and turn the others gray. The title's left
 * button opens MainActivity and finishes this screen. System back goes to LoginActivity instead.
 */
package com.tellelor.xiucai.activities.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.fragment.FragmentRealName;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 完善资料。
 */
public class PerfectActivity extends BaseActivity {

    @ViewInject(R.id.title_Perfetinfo)
    private TitleBar title_Perfetinfo;

    @ViewInject(R.id.tv_brankcard)
    private TextView tv_brankcard;       //绑定银行卡
    @ViewInject(R.id.tv_realname)
    private TextView tv_realname;     //完善实名信息
    @ViewInject(R.id.tv_setgesture)
    private TextView tv_setgesture;     //设置手势

    @ViewInject(R.id.ll_brankcard)
    private LinearLayout ll_brankcard;        // 绑定银行卡
    @ViewInject(R.id.ll_realname)
    private LinearLayout ll_realname;    //完善实名信息
    @ViewInject(R.id.ll_setgesture)
    private LinearLayout ll_setgesture;     //设置手势
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * Static, so the value outlives this activity and is shared by all instances; each initData
     * overwrites it with the latest "userid" extra.
     */
    public static String userId = "";

    private FragmentRealName fragmentRealName;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_perfect;
    }


    @Override
    protected void initView() {
        title_Perfetinfo.setRightButtonVisible(View.GONE);
        title_Perfetinfo.setCenterText("完善资料");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The launching intent must carry extras; a missing "userid" key yields null here, and
        // that null is passed on to the fragment.
        userId = intent.getExtras().getString("userid");
        LogUtil.i(userId);

        // Marks the real-name tab as active to match the fragment loaded just after.
        setrealnamebackgroudcolor();
        fragmentRealName = FragmentRealName.getIntence(userId);
        addFragment(fragmentRealName);
        Listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void Listener() {
        title_Perfetinfo.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PerfectActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    //实名认证
    public void setrealnamebackgroudcolor() {
        // Marks real name as active: its line turns brown and its text takes the page colour,
        // while bank card and gesture go gray.
        tv_brankcard.setTextColor(getResources().getColor(R.color.color_gray));
        ll_brankcard.setBackgroundResource(R.drawable.background_gray_bottomline);

        ll_setgesture.setBackgroundResource(R.drawable.background_gray_bottomline);
        ll_realname.setBackgroundResource(R.drawable.background_brown_bottomline);
        tv_realname.setTextColor(getResources().getColor(R.color.color_pagecolor));
        tv_setgesture.setTextColor(getResources().getColor(R.color.color_gray));


    }

    //绑定银行卡
    public void setbankcardbackcolor(){
        // Same pattern with bank card as the active tab.
        tv_brankcard.setTextColor(getResources().getColor(R.color.color_pagecolor));
        ll_brankcard.setBackgroundResource(R.drawable.background_brown_bottomline);
        ll_setgesture.setBackgroundResource(R.drawable.background_gray_bottomline);
        ll_realname.setBackgroundResource(R.drawable.background_gray_bottomline);
        tv_realname.setTextColor(getResources().getColor(R.color.color_gray));
        tv_setgesture.setTextColor(getResources().getColor(R.color.color_gray));
    }

    //设置手势
    public void setgesturebackgroudcolor() {
        // Gesture text takes the page colour while the bank-card and real-name tabs go gray.
        tv_brankcard.setTextColor(getResources().getColor(R.color.color_gray));
        ll_brankcard.setBackgroundResource(R.drawable.background_gray_bottomline);
        ll_realname.setBackgroundResource(R.drawable.background_gray_bottomline);
        tv_realname.setTextColor(getResources().getColor(R.color.color_gray));
        tv_setgesture.setTextColor(getResources().getColor(R.color.color_pagecolor));
    }


    /**
     * 添加fragment
     */
    private void addFragment(Fragment fragment) {
        // replace removes any fragment already in ll_content; commit is scheduled, so the fragment
        // is not attached yet when this returns.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // After super finishes this screen, FLAG_ACTIVITY_CLEAR_TOP removes the activities above
        // an existing LoginActivity so it comes back to the front.
        super.onBackPressed();
        Intent intent = new Intent(PerfectActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
