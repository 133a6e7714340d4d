/*
 * Lets the user tick items in grouped lists and sends the chosen item names back to the calling
 * activity. initData reads a comma-separated string of names from the "XC_KEY" extra, binds an
 * empty mDataList to MineFilterAdapter and starts AsyncTaskGetList. That task builds one group per
 * entry of Constant.screenTitles, fills it from the matching Constant array, and pre-checks items
 * whose names appear in the incoming string. On the UI thread it adds the groups to mDataList and
 * seeds the adapter's key array. The save button clears mCheckList and runs doAsyncTaskSubmit,
 * which gathers checked names into that same list and returns them with RESULT_OK, so both tasks
 * share mCheckList.
 */
package com.tellelor.xiucai.activities.mine.personinfo;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.MineFilterAdapter;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.FilterInfoEntity;
import com.tellelor.xiucai.common.Constant;
import com.tellelor.xiucai.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MineInfoFilterActivity extends BaseActivity {
    /**
     * Built over the same mDataList object, so groups added to that list appear after
     * notifyDataSetChanged without setting a new list on the adapter.
     */
    MineFilterAdapter mAdapter;
    @ViewInject(R.id.mListView)
    ListView mListView;
    @ViewInject(R.id.tb_title)
    TitleBar mTbTitle;

    /**
     * Holds the names parsed from the incoming string while loading, then is reused for the
     * outgoing selection when saving.
     */
    ArrayList<String> mCheckList;
    List<FilterInfoEntity> mDataList;
    private List<String> mTempList;
    /**
     * Comma-separated item names from the "XC_KEY" extra; it stays "" when the intent has no
     * extras, so nothing is pre-checked.
     */
    private String strContent="";
    @Override
    protected int getContentViewId() {
        return R.layout.filter_layout;
    }

    @Override
    protected void initView() {
        mTbTitle.setCenterText(getString(R.string.txt_hobby));
        mTbTitle.setLeftButtonListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTbTitle.setRightFilterLayoutVisible(View.VISIBLE);
        mTbTitle.setRightButtonVisible(View.GONE);
        mTbTitle.setRightFilterImgVisible(View.GONE);
        mTbTitle.setRightFilterTxtVisible(View.VISIBLE);
        mTbTitle.setRightFilterTxt(getString(R.string.txt_save));
        // Save handler: clearing first matters because the submit task only appends. With an input
        // of "a,b", mCheckList holds [a, b] after loading; without the clear, saving with only a
        // checked would return [a, b, a].
        mTbTitle.setRightFilterListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mCheckList.clear();
                 new doAsyncTaskSubmit().execute();
            }
        });
    }

    @Override
    protected void initData() {
        if(getIntent().getExtras()!=null){
            // If the bundle lacks the key, getString gives null; TextUtils.isEmpty on the loading
            // path treats null like "", so that case is handled too.
            strContent = getIntent().getExtras().getString("XC_KEY");
        }

        mTempList = new ArrayList<String>();
        mDataList = new ArrayList<FilterInfoEntity>();
        mAdapter = new MineFilterAdapter(this,mDataList);
        this.mListView.setAdapter(mAdapter);
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {

            }
        };
        mAdapter.registerDataSetObserver(observer);
        // Must exist before the load task starts, since doInBackground clears and fills it.
        mCheckList = new ArrayList<String>();
        new AsyncTaskGetList().execute();
    }
    /**
     * Created with the no-argument constructor during construction, so it handles messages on the
     * main thread; message 0 only refreshes the adapter.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Builds the groups into its own mResultList and mCheckedArray on a background thread and
     * hands them to mDataList and the adapter only in onPostExecute on the UI thread. The
     * adapter's list is therefore never changed off the main thread.
     */
    private class AsyncTaskGetList extends AsyncTask<Void,Void,Void> {
        private final List<FilterInfoEntity> mResultList = new ArrayList<FilterInfoEntity>();
        private final SparseArray<String> mCheckedArray = new SparseArray<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared so the parsed names replace, rather than add to, anything already in the
            // list.
            mCheckList.clear();
            if(!TextUtils.isEmpty(strContent)){
                // Splits without trimming, so matching is exact: "a,b" gives ["a", "b"], while "a,
                // b" gives " b", which would not match an item named "b".
                String[] mStr = strContent.split(",");

                mCheckList.addAll(Arrays.asList(mStr));
            }

            // Group i takes its items from the Constant array chosen by case i below; a title
            // index with no case (10 or higher) still gets a group, just with no items.
            int length = Constant.screenTitles.length;
            for (int i = 0;i<length;i++){
                FilterInfoEntity mEntity = new FilterInfoEntity();
                // Group id and tag are both the group's position as a string, e.g. "3" for the
                // fourth title.
                mEntity.setId(String.valueOf(i));
                mEntity.setTag(String.valueOf(i));
                mEntity.setTitle(Constant.screenTitles[i].toString().trim());
                switch (i){
                    case 0://screen_sports
                        int leng = Constant.screen_sports.length;
                        for(int j=0;j<leng;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_sports[j]);
                            // indexOf compares with equals, so an item is checked only when its
                            // exact name is in mCheckList.
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                // Records the checked name under the key MineFilterAdapter.keyOf
                                // makes from group and item positions; onPostExecute copies these
                                // entries into the adapter's array.
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    // Same steps as case 0, using the travel array; cases 2 to 9 repeat this with
                    // their own arrays.
                    case 1://scrren_travel
                        int leng1 = Constant.scrren_travel.length;
                        for(int j=0;j<leng1;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.scrren_travel[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    // Same steps as case 0, using the art array.
                    case 2://screen_art
                        int leng2 = Constant.screen_art.length;
                        for(int j=0;j<leng2;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_art[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    case 3://screen_food
                        int leng3 = Constant.screen_food.length;
                        for(int j=0;j<leng3;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_food[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    // Same steps as case 0, using the game array.
                    case 4://screen_game
                        int leng4 = Constant.screen_game.length;
                        for(int j=0;j<leng4;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_game[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    case 5://screen_entertainment
                        int leng5 = Constant.screen_entertainment.length;
                        for(int j=0;j<leng5;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_entertainment[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    // Same steps as case 0, using Constant.screen_arder.
                    case 6://screen_arder
                        int leng6 = Constant.screen_arder.length;
                        for(int j=0;j<leng6;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_arder[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    case 7://screen_finance
                        int leng7 =Constant.screen_finance.length;
                        for(int j=0;j<leng7;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_finance[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    // Same steps as case 0, using the language array.
                    case 8://screen_language
                        int leng8 =Constant.screen_language.length;
                        for(int j=0;j<leng8;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_language[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                    // Same steps as case 0, using Constant.screen_yueqi.
                    case 9://screen_yueqi
                        int leng9 =Constant.screen_yueqi.length;
                        for(int j=0;j<leng9;j++){
                            FilterInfoEntity.ItemInfoEntity infoEntity = new FilterInfoEntity.ItemInfoEntity();
                            infoEntity.setItem_id(String.valueOf(j));
                            infoEntity.setItem_tag(String.valueOf(j));
                            infoEntity.setItem_name(Constant.screen_yueqi[j]);
                            infoEntity.setChecked(mCheckList.indexOf(infoEntity.getItem_name())!=-1);
                            if(mCheckList.indexOf(infoEntity.getItem_name())!=-1){
                                mCheckedArray.put(MineFilterAdapter.keyOf(i, j), infoEntity.getItem_name());
                            }
                            mEntity.getList().add(infoEntity);
                        }
                        break;
                }
                // Added after the switch, so every title yields exactly one group in title order,
                // with or without items.
                mResultList.add(mEntity);
            }
            return null;
        }

        private void CheckIndex(){
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread and adds to the list the adapter already holds, so the adapter
            // sees the groups once it is notified.
            mDataList.addAll(mResultList);
            // Copies every pre-checked entry into the adapter's SparseArray; put replaces any
            // value already stored under the same key.
            for (int k = 0; k < mCheckedArray.size(); k++) {
                mAdapter.getArray().put(mCheckedArray.keyAt(k), mCheckedArray.valueAt(k));
            }
            mAdapter.notifyDataSetChanged();
            // A second refresh is posted through mHandler only while the activity is not
            // finishing.
            if(!isFinishing()) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Collects the selection on a background thread and, back on the UI thread, returns it as this
     * activity's result and closes it.
     */
    private class doAsyncTaskSubmit extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Walks groups in order and then items in order, so mCheckList follows display order:
            // item 2 checked in group 0 and item 0 in group 1 give [name of (0,2), name of (1,0)].
            int length =mDataList.size();
            for(int i=0;i<length;i++){
                int mLength = mDataList.get(i).getList().size();
                for(int j=0;j<mLength;j++){
                    FilterInfoEntity.ItemInfoEntity mEntity = mDataList.get(i).getList().get(j);
                    // Reads each entity's own checked flag; the adapter's key array is not
                    // consulted here.
                    if(mEntity.isChecked()) {
                        mCheckList.add(mEntity.getItem_name());
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips setting a result if the activity is already finishing.
            if(!isFinishing()) {
                Intent sIntent = new Intent(MineInfoFilterActivity.this,PersonInfo.class);
                // Returns the names under the same "XC_KEY" key, but as a string ArrayList instead
                // of the comma-joined string this screen received.
                sIntent.putStringArrayListExtra("XC_KEY",mCheckList);
                setResult(RESULT_OK, sIntent);
                finish();
            }
        }
    }
}
