/*
 * Builds the home screen: a title bar, four shortcut cells, an image carousel, one or two promo
 * tiles, a short financing list and a product grid, and routes taps on them to other screens. All
 * data arrives through one Handler as Messages whose what selects the request and whose arg1 says
 * success, failure or finish. doRefresh sends the carousel and promo-tile requests together; the
 * carousel's finish message starts the financing request, whose finish starts the product request,
 * whose finish ends the pull-to-refresh. Result lists are cleared and refilled in place so the
 * adapters and click handlers see the same rows. Camera access for the scan cell goes through
 * EasyPermissions.
 */
package com.tellelor.xiucai.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.Menu.TellelorActivity;
import com.tellelor.xiucai.activities.financing.MineFinancBannerDetail;
import com.tellelor.xiucai.activities.financing.MineFinancDetailActivity;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.adapter.FinancAdatper;
import com.tellelor.xiucai.adapter.XiuCaiApadater;
import com.tellelor.xiucai.bean.BanerListEntity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.FinancEntity;
import com.tellelor.xiucai.bean.showindex;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BannerView;
import com.tellelor.xiucai.view.CellItem;
import com.tellelor.xiucai.view.GridViewScrollView;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;
import com.tellelor.xiucai.view.banner.ConvenientBanner;
import com.tellelor.xiucai.view.banner.holder.CBViewHolderCreator;
import com.tellelor.xiucai.view.banner.listener.OnItemClickListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.privemex.android.widget.refresh.library.PullToRefreshScrollView;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Reached from the host through the static FragmentClick field, and it receives the
 * EasyPermissions grant and deny callbacks.
 */
public class FragmentMenu extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Kept across onCreateView calls so the tree and its loaded data are inflated only once per
     * fragment instance.
     */
    View convertView;
    private Gson mGson;
    /** Banner轮播图 **/
    private ConvenientBanner mBanner;
    /** 理财 **/
    private ListView lv_financ;
    /**
     * Built once in initialize over mDataListnew, so later refreshes only change that list's
     * contents and notify.
     */
    private FinancAdatper mAdapter;
    /** 秀彩 **/
    private GridViewScrollView mGridViewScrollView;
    private XiuCaiApadater menuAdapter;
    /** 需要刷新的view **/
    private PullToRefreshScrollView mScrollView;
    private LoadingProgress loadingProgress;
    /** 添加监听 **/
    public static FragmentClick fragmentClick;
    /** Banner列表 **/
    private ArrayList<BanerListEntity.BanerEntity> mBannerList;
    /**
     * Promo-tile entries: index 0 feeds dongjinCeter and img_, index 1 feeds anquan and img_2.
     */
    private ArrayList<BanerListEntity.BanerEntity> mdongjingCeter;
    /** 理财列表 **/
    List<FinancEntity> mDataList;
    /** 分离推荐与普通标理财项目 **/
    private List<FinancEntity> mRecommedList;
    private List<FinancEntity> mNormalList;
    /**
     * Rows the financing list shows: at most one recommended item followed by at most one normal
     * item.
     */
    List<FinancEntity> mDataListnew;
    /** 秀彩列表 **/
    private List<showindex.DataBean> list;
    private TitleBar tb_menu;
    private CellItem ci_financ;
    private CellItem ci_Shopping;
    private CellItem ci_Scancode;
    private CellItem ci_pay;

    /**
     * Gates used while filtering financing data so only the first item of each publish area is
     * taken; reset to true before each pass.
     */
    boolean isrecommend = true;
    boolean isnormallist = true;

    /** 动静 分层保障**/
    private RelativeLayout dongjinCeter;
    private ImageView img_;
    private ImageView img_2;
    private LinearLayout ll_quan;

    private RelativeLayout anquan;


    /**
     * Task
     */
    private static final int TASK_GET_BANNER = 0x1001;
    /**
     * Each task id comes back as msg.what and is how mHandler picks the parser for a reply.
     */
    private static final int TASK_GET_FINANC = 0x1002;
    private static final int TASK_GET_SHOP_INDEX = 0x1003;
    private static final int TASK_Center = 0x1004;

    /**
     * Used both as the EasyPermissions request code and as the settings dialog's request code, so
     * it can also come back in onActivityResult.
     */
    public static final int REQUEST_CAMERA_PERM = 101;

    /**
     * TAG_INTENT_KEY
     */
    protected final String TAG_INTENT_KEY = "XC_KEY";
    private ArrayList<HashMap<String, String>> arrayList;

    /**
     * Creates a new instance on every call; the context argument is not read.
     */
    public static FragmentMenu getIntence(Context context) {
        FragmentMenu mInstance = new FragmentMenu();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs xUtils view injection against the host activity, not against this fragment's view.
        x.view().inject(getActivity());
        // On a recreated view, the existing tree is returned as is, and initView with its
        // listeners runs only the first time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragmentmenu, null);
            initView();
        }
        // A reused view may still be attached to the container of an earlier pass; Android throws
        // if a view with a parent is added again, so it is detached first.
        parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        return convertView;
    }

    /**
     * Only holds the last parent found in onCreateView for the detach step.
     */
    ViewGroup parent;

    /**
     * 初始化界面
     */
    private void initView() {
        // All lookups run on convertView, so initView must follow the inflate and must not run
        // twice.
        mScrollView = (PullToRefreshScrollView) convertView.findViewById(R.id.mScrollView);
        mBanner = (ConvenientBanner) convertView.findViewById(R.id.mBanner);
        lv_financ = (ListView) convertView.findViewById(R.id.lv_financ);
        mGridViewScrollView = (GridViewScrollView) convertView.findViewById(R.id.mGridViewScrollView);
        mGridViewScrollView.setFocusable(false);
        lv_financ.setScrollbarFadingEnabled(true);
        dongjinCeter = (RelativeLayout) convertView.findViewById(R.id.dongjinCeter);
        anquan = (RelativeLayout) convertView.findViewById(R.id.anquan);
        tb_menu = (TitleBar) convertView.findViewById(R.id.tb_menu);

        tb_menu.setCenterText("秀卡");
        tb_menu.setRightimgquearVisible(View.GONE);
        tb_menu.setLeftarrowVisible(View.GONE);

        ci_financ = (CellItem) convertView.findViewById(R.id.ci_financ);
        ci_financ.setPicture(R.mipmap.ic_licai_home);
        ci_financ.setTitle("秀财");

        ci_Shopping = (CellItem) convertView.findViewById(R.id.ci_Shopping);
        ci_Shopping.setPicture(R.mipmap.ic_dianshang_home);
        ci_Shopping.setTitle("秀社");

        ci_Scancode = (CellItem) convertView.findViewById(R.id.ci_Scancode);
        ci_Scancode.setPicture(R.mipmap.ic_code_home);
        ci_Scancode.setTitle("扫码");

        ci_pay = (CellItem) convertView.findViewById(R.id.ci_pay);
        ci_pay.setPicture(R.mipmap.ic_pay_home);
        ci_pay.setTitle("付款");


        img_ = (ImageView) convertView.findViewById(R.id.img_);
        img_2 = (ImageView) convertView.findViewById(R.id.img_2);
        ll_quan = (LinearLayout) convertView.findViewById(R.id.ll_quan);
        initialize();
    }

    private void initialize() {
        mGson = new Gson();
        loadingProgress = LoadingProgress.createDialog(getActivity());
        /** 理财 */
        mRecommedList = new ArrayList<>();
        mNormalList = new ArrayList<>();
        mDataListnew = new ArrayList<>();
        /** 初始化轮播图 **/
        mBannerList = new ArrayList<>();
        mdongjingCeter = new ArrayList<>();
        /** 初始化秀彩 **/
        list = new ArrayList<>();
        mAdapter = new FinancAdatper(getActivity(), mDataListnew);
        lv_financ.setAdapter(mAdapter);
        /** 秀彩 **/
        menuAdapter = new XiuCaiApadater(getActivity(), list);
        mGridViewScrollView.setAdapter(menuAdapter);
        /** 刷新数据 **/
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                doRefresh();
            }
        });
        // Scrolls the pull-to-refresh content to its top when the screen is first built.
        mScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
        Listener();
    }


    /**
     * 刷新数据
     **/
    private void doRefresh() {
        // Closing a dialog left open from an earlier refresh before showing it again leaves one
        // visible dialog.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        loadingProgress.show();
        // Both requests go out at once; their replies can reach mHandler in any order, and only
        // the carousel's finish continues to the financing request.
        Account_API.getBanner(TASK_GET_BANNER, mHandler);
        /** 动静分层保险云 */
        Account_API.getdongjingCenter(TASK_Center, mHandler);
    }

    /**
     * 界面的点击事件
     */
    private void Listener() {

        ci_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });


        /** 扫码 */
        ci_Scancode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermiss();
            }
        });
        /** 商城 */
        ci_Shopping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fragmentClick != null) {
                    fragmentClick.FromFragmentToAct("ci_Shopping");
                }
            }
        });
        /** 理财 */
        ci_financ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentClick != null) {
                    fragmentClick.FromFragmentToAct("ci_financ");
                }
            }
        });

        /** 理财项目点击：未登录去登录，未实名去实名认证 */
        lv_financ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a project needs a stored non-empty "id", then realStatus equal to 1;
                // without an id it goes to login, and with an id but another status it goes to ID
                // verification.
                if (mAdapter.getCount() > 0) {
                    if (!TextUtils.isEmpty(Utils.getStringData(getActivity(), "id", ""))) {
                        if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                            // 去 理财跳转到具体的项目中...
                            Intent intent = new Intent(getActivity(), MineFinancDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", 1);
                            // Uses position directly on mDataListnew, so the adapter rows must
                            // stay in that list's order.
                            bundle.putString(TAG_INTENT_KEY, mDataListnew.get(position).getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getActivity(), IDNoActivity.class));
                        }
                    } else {
                        // The "menu" state extra tells the login screen where it was opened from.
                        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("state", "menu"));
                    }
                }
            }
        });
        /** 中间 */
        dongjinCeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no promo entries, get(0) throws and the handler below still opens the
                    // web screen, with an empty url.
                    startActivity(new Intent(getActivity(), TellelorActivity.class).putExtra("url", mdongjingCeter.get(0).getBannerUrl()));
                } catch (IndexOutOfBoundsException e) {
                    startActivity(new Intent(getActivity(), TellelorActivity.class).putExtra("url", ""));
                }
            }
        });
        /** 安全 */
        anquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Needs a second promo entry; with zero or one entry the catch opens the web
                    // screen with an empty url.
                    startActivity(new Intent(getActivity(), TellelorActivity.class).putExtra("url", mdongjingCeter.get(1).getBannerUrl()));
                } catch (IndexOutOfBoundsException e) {
                    startActivity(new Intent(getActivity(), TellelorActivity.class).putExtra("url", ""));
                }
            }
        });

        /** 秀彩 */
        mGridViewScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes list directly, matching the order used to fill the
                // grid.
                if (menuAdapter.getCount() > 0) {
                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("producturl", list.get(position).getGoodsUrl()));
                }
            }
        });
    }

    /**
     * After a grant for REQUEST_CAMERA_PERM, EasyPermissions calls this method again, so the
     * scanner opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void getPermiss() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            // The scan result comes back in onActivityResult under REQUEST_CODE.
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            // The string is the rationale text shown to the user; the answer goes through
            // onRequestPermissionsResult to EasyPermissions.
            EasyPermissions.requestPermissions(this, "需要请求相机权限", REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    /**
     * Request code for the scanner, kept apart from the permission code 101.
     */
    public static final int REQUEST_CODE = 111;

    /**
     * 初始化Banner
     */
    private void initializeBanner() {
        // Called again after each carousel reply to rebind the pages to the refilled mBannerList,
        // including when it holds only one empty placeholder entry.
        mBanner.setPages(
                new CBViewHolderCreator<BannerView>() {
                    @Override
                    public BannerView createHolder() {
                        return new BannerView();
                    }
                }, mBannerList)

                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused}) // 设置小圆点
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置位置
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A tap opens the detail screen only when the entry has a non-empty url;
                        // TextUtils.isEmpty treats null as empty as well.
                        if (!TextUtils.isEmpty(mBannerList.get(position).getBannerUrl())) {
                            Intent intent = new Intent(getActivity(), MineFinancBannerDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(TAG_INTENT_KEY, mBannerList.get(position).getBannerUrl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 扫码回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app settings screen opened by the denial dialog arrives here with
        // code 101, and the permission reminder is shown again.
        if (requestCode == REQUEST_CAMERA_PERM) {
            Toast.makeText(getActivity(),"需要请求相机权限",Toast.LENGTH_SHORT).show();
        }
        /**第二个 **/
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 is a decoded code and 2 is a failed decode; any other value, or
                // none, shows nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // The scanned text is opened as a link; if no app can handle it, the catch
                    // shows the raw text instead.
                    Uri uri = Uri.parse(result);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * 刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skips the automatic reload while a pull-to-refresh is running, so the two chains do not
        // overlap.
        if (!mScrollView.isRefreshing()) {
            isnormallist = true;
            isrecommend = true;
            doRefresh();
        }
        // Turning resumes on each resume with 3000 as the interval and stops in onPause.
        mBanner.startTurning(3000);
    }


    /**
     * 停止滚动
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the screen is hidden; onResume starts it again.
        mBanner.stopTurning();
    }

    /**
     * Writes the static field, so the listener set by the last caller is used by every instance.
     */
    public void setFragmentListener(FragmentClick listener) {
        fragmentClick = listener;
    }

    /**
     * 监听界面跳转到具体的实现类
     */
    public interface FragmentClick {
        /**
         * Receives "ci_Shopping" or "ci_financ" from the two shortcut cells.
         */
        void FromFragmentToAct(String tag);
    }

    /**
     * 权限申请成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * 权限申请失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //用户拒接后，是否要继续申请
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when the user has chosen not to be asked again, since a plain request
            // would no longer show the system prompt; it uses REQUEST_CAMERA_PERM as its request
            // code so the return lands in onActivityResult.
            new AppSettingsDialog.Builder(this, "当前App需要申请相机权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns these raw results into calls to onPermissionsGranted or
        // onPermissionsDenied and into the @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发EasyPermission
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reply to the banner request. When arg1 is TAG_SUCCESS, msg.obj is the JSON body. When it
     * is TAG_FAILED, the banner falls back to one empty placeholder. When it is
     * TAG_FINISH, the progress dialog is closed and the financing request is started.
     * That last branch is the only place in this class that continues the chain.
     */
    private void byUpdateBanner(Message msg) {
        // Replies whose success field is not "true" leave mBannerList and the carousel as they
        // were.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                BaseEntity entiy = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if ("true".equals(entiy.getSuccess())) {
                    List<BanerListEntity.BanerEntity> mList = mGson.fromJson(entiy.getMsg(), new TypeToken<List<BanerListEntity.BanerEntity>>() {
                    }.getType());
                    // A null or empty list is replaced by one empty entry so the carousel still
                    // has a page.
                    if (mList != null) {
                        if (mList.size() > 0) {
                            mBannerList.clear();
                            mBannerList.addAll(mList);
                            initializeBanner();
                        } else {
                            mBannerList.clear();
                            mBannerList.add(new BanerListEntity.BanerEntity());
                            initializeBanner();
                        }
                    } else {
                        mBannerList.clear();
                        mBannerList.add(new BanerListEntity.BanerEntity());
                        initializeBanner();
                    }
                }
                break;
            // On failure the carousel also gets one empty entry; the finish case still runs after
            // it and continues the chain.
            case Params.ResponseCode.TAG_FAILED:
                mBannerList.clear();
                mBannerList.add(new BanerListEntity.BanerEntity());
                initializeBanner();
                break;
            // The financing reply's own finish case then starts the product request, so the chain
            // goes banner, financing, products.
            case Params.ResponseCode.TAG_FINISH:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                /** 获取理财数据 */
                Account_API.Financ(TASK_GET_FINANC, mHandler);
                break;
        }
    }

    /**
     * Parses the promo-tile reply and shows zero, one or two tiles depending on how many entries
     * it holds.
     */
    private void dongjingCenter(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                BaseEntity entiy = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if ("true".equals(entiy.getSuccess())) {
                    List<BanerListEntity.BanerEntity> mList = mGson.fromJson(entiy.getMsg(), new TypeToken<List<BanerListEntity.BanerEntity>>() {
                    }.getType());
                    if (mList != null) {
                        if (mList.size() > 0) {
                            mdongjingCeter.clear();
                            mdongjingCeter.addAll(mList);
                        } else {
                            mdongjingCeter.clear();
                            mdongjingCeter.add(new BanerListEntity.BanerEntity());
                        }
                    } else {
                        mdongjingCeter.clear();
                        mdongjingCeter.add(new BanerListEntity.BanerEntity());
                    }
                }

                // The layout is set from mdongjingCeter even when success is not "true", in which
                // case the entries of the previous reply are used.
                if (mdongjingCeter.size() > 1) {
                    ll_quan.setVisibility(View.VISIBLE);
                    img_2.setVisibility(View.VISIBLE);
                    dongjinCeter.setClickable(true);
                    anquan.setClickable(true);
                    x.image().bind(img_, mdongjingCeter.get(0).getImgPath());
                    x.image().bind(img_2, mdongjingCeter.get(1).getImgPath());
                } else if (mdongjingCeter.size() == 1) {
                    // One entry is shown only if it has a url; the empty placeholder added for a
                    // null or empty reply gives this branch.
                    if (!TextUtils.isEmpty(mdongjingCeter.get(0).getBannerUrl())) {
                        ll_quan.setVisibility(View.VISIBLE);
                        x.image().bind(img_, mdongjingCeter.get(0).getImgPath());
                        img_2.setVisibility(View.INVISIBLE);
                        anquan.setClickable(false);
                    } else {
                        ll_quan.setVisibility(View.GONE);
                    }
                } else {
                    ll_quan.setVisibility(View.GONE);
                }
                break;
            // On failure the list holds one empty entry, so the tiles stay hidden and a tap on the
            // first tile opens an empty url.
            case Params.ResponseCode.TAG_FAILED:
                mdongjingCeter.clear();
                mdongjingCeter.add(new BanerListEntity.BanerEntity());
                ll_quan.setVisibility(View.GONE);
                break;
            // Only closes the dialog; this reply does not start any further request.
            case Params.ResponseCode.TAG_FINISH:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 更新理财的进度解析
     */
    private void byUpdateFinanc(Message msg) {
        // Handles success and finish only; other arg1 values do nothing here.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                BaseEntity entiy = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if ("true".equals(entiy.getSuccess())) {
                    // 解析数据
                    List<FinancEntity> mDataList = mGson.fromJson(entiy.getMsg(), new TypeToken<List<FinancEntity>>() {
                    }.getType());
                    if (mDataList != null) {
                        if (!mDataList.isEmpty()) {
                            // Empty and null results clear all three lists and notify, which
                            // leaves the financing list blank.
                            if (mDataList.size() > 0) {
                                isrecommend = true;
                                isnormallist = true;
                                mRecommedList.clear();
                                mNormalList.clear();
                                // Keeps only the first item of each area. Example: areas 2, 1, 1,
                                // 2 give recommended = [item 1] and normal = [item 0], and items 2
                                // and 3 are dropped.
                                for (int i = 0; i < mDataList.size(); i++) {
                                    // Items whose area is neither "1" nor "2" are skipped.
                                    if ("1".equals(mDataList.get(i).getPublishArea())) {
                                        if (isrecommend) {
                                            mRecommedList.add(mDataList.get(i));
                                            isrecommend = false;
                                        }
                                    } else if ("2".equals(mDataList.get(i).getPublishArea())) {
                                        if (isnormallist) {
                                            mNormalList.add(mDataList.get(i));
                                            isnormallist = false;
                                        }
                                    }
                                }
                                // Recommended items come first in the shown order, whatever order
                                // the server used.
                                mDataListnew.clear();
                                mDataListnew.addAll(mRecommedList);
                                mDataListnew.addAll(mNormalList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mRecommedList.clear();
                                mNormalList.clear();
                                mDataListnew.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mRecommedList.clear();
                            mNormalList.clear();
                            mDataListnew.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mRecommedList.clear();
                        mNormalList.clear();
                        mDataListnew.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The dialog is closed here on success; the finish case that follows starts the
                // product request.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case Params.ResponseCode.TAG_FINISH:
                // Started only after the financing reply finishes, so the products load last in
                // the chain.
                Account_API.shopIndex(TASK_GET_SHOP_INDEX, mHandler);
                break;
        }
    }

    /**
     * 更新秀彩数据 (这个是最后一个)
     */
    private void byUpdateShowIndex(Message msg) {
        // Handles success and finish only; on a status other than "SUCCESS" the grid is emptied.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                showindex show = mGson.fromJson(msg.obj.toString(), showindex.class);
                if ("SUCCESS".equals(show.getStatus())) {
                    list.clear();
                    // The grid positions used by the click listener come from this order.
                    list.addAll(show.getData());
                    menuAdapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    menuAdapter.notifyDataSetChanged();
                }
                break;
            case Params.ResponseCode.TAG_FINISH:
                // End of the chain: the pull-to-refresh indicator is cleared only here, after the
                // product reply.
                if (mScrollView.isRefreshing()) {
                    mScrollView.onRefreshComplete();
                }
                break;
        }
    }

    /**
     * 请求结果分发
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached or the activity is finishing are
            // dropped, so no parser touches views or starts screens without a host.
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    case TASK_GET_BANNER:
                        byUpdateBanner(msg);
                        break;
                    case TASK_GET_FINANC:
                        byUpdateFinanc(msg);
                        break;
                    case TASK_GET_SHOP_INDEX:
                        byUpdateShowIndex(msg);
                        break;
                    case TASK_Center:
                        dongjingCenter(msg);
                        break;
                }
            }
        }
    };


}
