/*
 * Runs a multiple-choice risk questionnaire and submits the summed score. Each time the page
 * resumes it requests the question list through ApiUser, and the reply comes back to mHandler.
 * riskquestion then shows the first question and resets the position, the score and the selected
 * answer. Tapping an answer only records its index in state and highlights it. Tapping next adds
 * the chosen answer's score and moves to the next question. Past the last question the total is
 * posted, and getscore shows the resulting level in a dialog that either closes the page or
 * restarts the test.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.RiskEntity;
import com.tellelor.xiucai.bean.RiskResultEntity;
import com.tellelor.xiucai.utils.DiaglogRisk;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 风险测评页面
 */
public class RiskActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RiskActivity.class.getSimpleName();
    /**
     * TAGRISK (1) and TAGGETSCORE (2) are passed to ApiUser as the msg.what of the reply, so
     * mHandler can tell the question-list reply from the score-submission reply.
     */
    private final int TAGRISK = 1;
    private final int TAGGETSCORE = TAGRISK + 1;
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.pbLevel)
    ProgressBar pbLevel;
    @ViewInject(R.id.tvPos)
    TextView tvPos;
    @ViewInject(R.id.tvMaxNum)
    TextView tvMaxNum;
    @ViewInject(R.id.tvQuestion)
    TextView tvQuestion;
    @ViewInject(R.id.tvAnswerFirst)
    TextView tvAnswerFirst;
    @ViewInject(R.id.tvAnswerSecond)
    TextView tvAnswerSecond;
    @ViewInject(R.id.tvAnswerThird)
    TextView tvAnswerThird;
    @ViewInject(R.id.tvAnswerForth)
    TextView tvAnswerForth;
    @ViewInject(R.id.tvnext)
    TextView tvnext;
    @ViewInject(R.id.tvLast)
    TextView tvLast;
    private Activity mActivity;
    /**
     * Questions from the latest question-list reply, replaced on every reload; each entry is read
     * as having four answers at indices 0 to 3.
     */
    ArrayList<RiskEntity> list;
    /**
     * Zero-based index of the question on screen; tvPos normally shows postion + 1.
     */
    int postion = 0;
    /**
     * Running sum of the scores of answers already confirmed with next; set back to 0 on every
     * reload and on a restart.
     */
    private int score = 0;
    /**
     * It also indexes getAnswerResult() when the score is read, so it must stay within 0 to 3.
     */
    private int state = 0;//选项ID
    DiaglogRisk diaglogRisk;

    @Override
    protected int getContentId() {
        return R.layout.activity_risk;
    }

    @Override
    protected void initView() {
        mActivity = this;
        mDtoolsBar.setTitle("风险评测");
        initDialog();
    }

    @Override
    protected void initDate() {
    }


    @Override
    protected void initListeter() {
        tvQuestion.setOnClickListener(this);
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int statusColor() {
        return Color.TRANSPARENT;
    }

    private void initDialog() {
        // Obtained once here and released in onDestroy.
        diaglogRisk = DiaglogRisk.getIntance(this);

    }

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, RiskActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAnswerFirst:
                break;
        }
    }

    /**
     * In each reply msg.arg1 is 1 for success, with the data in msg.obj, or 2 for failure, with a
     * message in msg.obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGRISK:
                    riskquestion(msg);
                    break;
                case TAGGETSCORE:
                    getscore(msg);
                    break;
            }
        }
    };

    /**
     * On success it hides next, sets the risk flag in UserHelper and shows the total and a level
     * text built as "<lv>级--<name>"; the dialog's two callbacks either finish the page or restart
     * the test.
     */
    private void getscore(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                tvnext.setVisibility(View.INVISIBLE);
                UserHelper.setRisklv(true);
                RiskResultEntity riskResultEntity = (RiskResultEntity) msg.obj;

                diaglogRisk.setScore("" + riskResultEntity.getTotleScore());
                diaglogRisk.setLevel(riskResultEntity.getRiskLv() + "级--" + riskResultEntity.getRiskLvName());
                diaglogRisk.showDialog(new DiaglogRisk.IDialogOnclick() {
                    @Override
                    public void setDialogRiskListener() {
                        finish();
                    }

                    @Override
                    public void setDialogReRiskListener() {
                        // These resets apply at once; riskquestion resets position and score again
                        // when the new list arrives.
                        score = 0;
                        tvnext.setVisibility(View.VISIBLE);
                        postion = 0;
                        ApiUser.RiskQuestion(mActivity, TAGRISK, mHandler);
                        // setstyle has no case for 4, so the answer colours stay as they are until
                        // riskquestion applies setstyle(0) to the new list.
                        setstyle(4);
                    }
                });

                break;
            case 2:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    /**
     * xUtils binds this to the listed views through the Event annotation; the four answer taps
     * only record the index in state and repaint.
     */
    @Event(value = {R.id.tvLast, R.id.tvnext, R.id.tvAnswerFirst, R.id.tvAnswerSecond, R.id.tvAnswerThird, R.id.tvAnswerForth})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.tvAnswerFirst:
                state = 0;
                setstyle(state);
                break;
            case R.id.tvAnswerSecond:
                state = 1;
                setstyle(state);
                break;
            case R.id.tvAnswerThird:
                state = 2;
                setstyle(state);
                break;
            case R.id.tvAnswerForth:
                state = 3;
                setstyle(state);
                break;
            case R.id.tvnext:
                try {
                    // Incrementing first means the answer being confirmed belongs to postion - 1,
                    // which getScore relies on; with 10 questions, next at postion 9 makes postion
                    // 10, list.get(10) throws, and the catch runs.
                    postion++;
                    tvPos.setText((postion + 1) + "");
                    tvQuestion.setText("" + list.get(postion).getQuestion());
                    tvAnswerFirst.setText("" + list.get(postion).getAnswerResult().get(0).getAnswer());
                    tvAnswerSecond.setText("" + list.get(postion).getAnswerResult().get(1).getAnswer());
                    tvAnswerThird.setText("" + list.get(postion).getAnswerResult().get(2).getAnswer());
                    tvAnswerForth.setText("" + list.get(postion).getAnswerResult().get(3).getAnswer());
                    // Called after the new question is shown but still with the old state, so the
                    // previous question is scored with the answer chosen on it.
                    getScore(state);
                    // Preselects the first answer on each new question, so if the user taps no
                    // answer, answer 0's score is counted.
                    state = 0;
                    setstyle(state);
                } catch (Exception e) {
                    // past the last question: add its score and submit the result
                    tvPos.setText("" + postion);
                    // Here postion already equals list.size(), so postion - 1 is the last
                    // question; the line above sets tvPos back to the total count, for example
                    // "10" after the try wrote "11".
                    score += Integer.valueOf(list.get(postion - 1).getAnswerResult().get(state).getScore());
                    if (loadingProgress != null)
                        loadingProgress.show();
                    // The reply arrives as TAGGETSCORE and is handled by getscore.
                    ApiUser.risk(mActivity, TAGGETSCORE, UserHelper.getUserId(), score, mHandler);
                    // Hiding next keeps this branch from running again until a restart makes it
                    // visible.
                    tvnext.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Moves the progress bar to postion + 1 (its max is list.size()) and adds the selected
     * answer's score, parsed with Integer.valueOf; for example, score 5 plus an answer score of
     * "3" gives 8.
     */
    private void getScore(int state) {
        pbLevel.setProgress(postion + 1);
        LogUtil.d("position---" + postion);
        LogUtil.d("position" + list.get(postion - 1).getAnswerResult().get(state).getAnswer());
        score += Integer.valueOf(list.get(postion - 1).getAnswerResult().get(state).getScore());
        LogUtil.d(list.get(postion - 1).getAnswerResult().get(state).getAnswer());
        LogUtil.d("position：" + (postion - 1));
        LogUtil.d("score:" + score);
    }

    /**
     * Gives the answer at index state colorMenuhong text on a colorpingce background and sets the
     * other three to color343434 on white; any value outside 0 to 3 changes nothing.
     */
    private void setstyle(int state) {
        switch (state) {
            case 0:
                tvAnswerFirst.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tvAnswerFirst.setBackgroundColor(getResources().getColor(R.color.colorpingce));
                tvAnswerSecond.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerSecond.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerThird.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerThird.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerForth.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerForth.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                break;
            case 1:
                tvAnswerFirst.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerFirst.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerSecond.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tvAnswerSecond.setBackgroundColor(getResources().getColor(R.color.colorpingce));
                tvAnswerThird.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerThird.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerForth.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerForth.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                break;
            case 2:
                tvAnswerFirst.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerFirst.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerSecond.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerSecond.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerThird.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tvAnswerThird.setBackgroundColor(getResources().getColor(R.color.colorpingce));
                tvAnswerForth.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerForth.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                break;
            case 3:
                tvAnswerFirst.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerFirst.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerSecond.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerSecond.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerThird.setTextColor(getResources().getColor(R.color.color343434));
                tvAnswerThird.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvAnswerForth.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tvAnswerForth.setBackgroundColor(getResources().getColor(R.color.colorpingce));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null)
            loadingProgress.show();
        // This runs on every return to the foreground, and the reply resets position, score and
        // selection, so any answers given so far are discarded.
        ApiUser.RiskQuestion(this, TAGRISK, mHandler);
    }

    /**
     * On success with a non-empty list it shows question 1; an empty list or a failure shows a
     * prompt whose confirm button finishes the page.
     */
    private void riskquestion(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                // Unchecked cast; the success reply carries an ArrayList of RiskEntity.
                list = (ArrayList<RiskEntity>) msg.obj;

                if (list.size() > 0) {
                    postion = 0;
                    score = 0;
                    state = 0;
                    tvPos.setText("1");
                    // Max equals the question count, so progress values 1 to size track the
                    // question number.
                    pbLevel.setMax(list.size());
                    tvQuestion.setText("" + list.get(postion).getQuestion());
                    tvAnswerFirst.setText("" + list.get(postion).getAnswerResult().get(0).getAnswer());
                    tvAnswerSecond.setText("" + list.get(postion).getAnswerResult().get(1).getAnswer());
                    tvAnswerThird.setText("" + list.get(postion).getAnswerResult().get(2).getAnswer());
                    tvAnswerForth.setText("" + list.get(postion).getAnswerResult().get(3).getAnswer());
                    pbLevel.setProgress(1);
                    setstyle(state);
                } else {
                    // Touching outside cannot dismiss the dialog, so the only way on is confirm,
                    // which finishes the page.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.showDialog("温馨提示", "暂无更多评测题目", "", "确定", true);
                    dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                        @Override
                        public void setNegativeButton() {

                        }

                        @Override
                        public void setPositiveButton() {
                            finish();
                        }
                    });
                }


                break;

            case 2:
                if (loadingProgress != null)
                    loadingProgress.dismiss();
                dialog.showDialog("温馨提示", msg.obj + "", "", "确定", true);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setNegativeButton() {

                    }

                    @Override
                    public void setPositiveButton() {
                        finish();
                    }
                });

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog obtained in initDialog.
        diaglogRisk.destroyDialog();
    }
}
