/*
 * Runs the two-step gesture password setup inside a PerfectActivity host. The LockPatternView
 * reports each finished drawing to mOnPatternListener, which keeps the first acceptable pattern in
 * mChosenPattern and compares the next drawing against it. A match saves the pattern through the
 * application's lock pattern utilities and opens LoginActivity, while a mismatch drops the stored
 * pattern so setup starts over. The skip button bypasses setup and opens MainActivity instead, and
 * both exits finish the host activity.
 */
package com.tellelor.xiucai.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.login.PerfectActivity;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.view.lock.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class FragmentSetGesture extends Fragment {
    private View view;
    private TextView btn_skip;
    private TextView gesturepwd_unlock_text;
    private LockPatternView mlockPatternView;//手势图案View
    /**
     * Returns a new fragment on every call, with no arguments bundle set.
     */
    public static FragmentSetGesture getIntence(Context context) {
        FragmentSetGesture mInstance = new FragmentSetGesture();

        return mInstance;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
     // view must be assigned before initView runs, because initView finds every child view through
     // this field.
     view = inflater.inflate(R.layout.fragmentgesture, null);
        initView();
        return view;
    }

    private void initView() {
        gesturepwd_unlock_text = (TextView) view.findViewById(R.id.gesturepwd_unlock_text);
        btn_skip = (TextView) view.findViewById(R.id.btn_skip);
        mlockPatternView = (LockPatternView) view.findViewById(R.id.mlockPatternView);
        mlockPatternView.setOnPatternListener(mOnPatternListener);

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click listener is installed here, after onCreateView has filled btn_skip. Casting
        // getActivity to PerfectActivity means the host must be a PerfectActivity, or the click
        // throws ClassCastException.
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                PerfectActivity activity = (PerfectActivity) getActivity();
                activity.finish();
            }
        });
    }

    /**
     * Null means no first pattern is held yet. The listener switches between recording and
     * confirming on this value, and a mismatch on confirmation sets it back to null.
     */
    protected List<LockPatternView.Cell> mChosenPattern = null;//保存用户选择的patter
    /**
     * Posted to the view instead of called directly, so the clear runs on a later pass of the UI
     * thread's message loop, after the current listener callback has returned.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mlockPatternView.clearPattern();
        }
    };
    LockPatternView.OnPatternListener mOnPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels any pending clear so a leftover runnable cannot wipe the new drawing while
            // the user is still tracing it.
            mlockPatternView.removeCallbacks(mClearPatternRunnable);         //mLockPatternView可以判断触摸轨迹式触摸的起点，一但绘制轨迹就触发此函数
            patternInProgress();

        }

        @Override
        public void onPatternCleared() {          //清除

            mlockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Example: a first drawing of 3 cells shows the too-short message and leaves
            // mChosenPattern null. A drawing of 4 or more cells is copied into a new list and
            // kept, so later changes to the view's own list do not affect it.
            if (mChosenPattern == null) {                    //还未设置密码
                if (pattern.size() < 4) {   //少于4个点,需要连接至少4个点
                    gesturepwd_unlock_text.setText(getString(R.string.lockpattern_recording_incorrect_too_short));
                    mlockPatternView.postDelayed(mClearPatternRunnable, 00);
                } else {                                //至少添加了4个点
                    gesturepwd_unlock_text.setText(getString(R.string.lockpattern_need_to_confirm));
                    mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);   //第一次连的点表存下来
                    mlockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);   //连线颜色变为错误(红色)
                    mlockPatternView.postDelayed(mClearPatternRunnable, 00);
                }
            } else {                    //已经设置了密码的话就走这边
                if (pattern.size() < 4) {
                    gesturepwd_unlock_text.setText(getString(R.string.lockpattern_recording_incorrect_too_short));
                    mlockPatternView.postDelayed(mClearPatternRunnable, 00);
                } else if (mChosenPattern.equals(pattern)) {   //两次输入的点相同
                    gesturepwd_unlock_text.setText(getString(R.string.lockscreen_access_pattern_detected));
                    // Saving happens before the screen switch, while mChosenPattern still holds
                    // the confirmed pattern.
                    saveChosenPatternAndFinish();

                    mlockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    mlockPatternView.postDelayed(mClearPatternRunnable, 00);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("state","menu2");
                    startActivity(intent);
                    // Same host precondition as the skip button: the activity must be a
                    // PerfectActivity.
                    PerfectActivity activity = (PerfectActivity) getActivity();
                    activity.finish();
                } else {                                    //两次输入的点顺序不同
                    // Dropping the stored pattern makes the next drawing count as a new first
                    // pattern.
                    mChosenPattern = null;
                    gesturepwd_unlock_text.setText(getString(R.string.lockpattern_need_to_unlock_wrong));
                    gesturepwd_unlock_text.setTextColor(getResources().getColor(R.color.color_red2));
                    mlockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mlockPatternView.postDelayed(mClearPatternRunnable, 00);
                }
            }

        }
        private void patternInProgress() {
        }
    };
    /**
     * Passes the confirmed pattern to the lock pattern utilities held by the application
     * singleton. No navigation happens here.
     */
    private void saveChosenPatternAndFinish() {
        ApplicationXC.getInstance().getLockPatternUtils().saveLockPattern(mChosenPattern);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any drawing left in the view when the fragment is destroyed.
        mlockPatternView.clearPattern();
    }
}
