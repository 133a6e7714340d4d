/*
 * Wraps each finance-related server endpoint in a static method that builds xUtils RequestParams,
 * starts the request through a new BaseService, and turns the IResultService callback into a
 * Handler message for the calling screen. Every message uses the caller's TASK as both what and
 * arg2, and arg1 as a status: 1 for success, 2 for failure. On success most methods parse the JSON
 * body with Gson into a bean placed in obj, while failures carry a String. No state is shared
 * between calls: each call creates its own BaseService and listener, so several requests can be in
 * flight at once and the handler tells them apart only by TASK.
 */
package com.tellelor.xiucai.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.bean.BuyDetailEntity;
import com.tellelor.xiucai.bean.BuyTransferEntity;
import com.tellelor.xiucai.bean.FainancingDetailEntity;
import com.tellelor.xiucai.bean.FainancingEntity;
import com.tellelor.xiucai.bean.HongBaoEntity;
import com.tellelor.xiucai.bean.ProductRdEntity;
import com.tellelor.xiucai.bean.TransferApplyEntity;
import com.tellelor.xiucai.bean.TransferDetailEntity;
import com.tellelor.xiucai.bean.TransferListEntity;
import com.tellelor.xiucai.bean.TransferRecordEntity;
import com.tellelor.xiucai.interfaces.IResultService;
import com.tellelor.xiucai.utils.Urls;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 理财API
 */
public class ApiFainanc {
    //获取产品列表接口
    public static void FinancingIndex(final Activity activity, final int TASK, final String channelCode, final String productState,
                                      final Handler mHandler) {
        // Product list query; channelCode and productState come from the caller rather than from
        // Urls.channelCode, so the same method serves any channel and state filter the screen
        // chooses.
        RequestParams params = new RequestParams(Urls.FinancIndex);
        params.addParameter("channelCode", channelCode);
        params.addParameter("productState", productState);
        BaseService service = new BaseService();
        // The second argument is 1 here and in the other list, detail, coupon and earnings
        // queries, and 2 in the buy, cancel, transfer and verification calls; keep that pairing
        // when adding a new endpoint modelled on one of these.
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime;
                    // passing ArrayList.class instead would make Gson fill the list with generic
                    // maps, and the handler's cast to FainancingEntity elements would then fail.
                    ArrayList<FainancingEntity> fainancingEntityArrayList = gson.fromJson(jsonStr, new TypeToken<ArrayList<FainancingEntity>>() {
                    }.getType());
                    // Message layout shared by every method here: what = TASK, arg1 = 1 (success),
                    // arg2 = TASK, obj = payload. The handler must check arg1 before casting obj,
                    // because on failure obj is a String instead of the list.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, fainancingEntityArrayList));
                } else {
                    // A null body is reported as a failure with a fixed no-more-data text instead
                    // of the server's message, so the screen shows that text whether the server
                    // returned nothing or the request failed.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
                }
            }

            @Override
            public void OnFail(String message) {

                // obj is the failure text handed over by BaseService, passed through unchanged.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取转让产品列表接口
    public static void FinancingTransfer(final Activity activity, final int TASK, final String channelCode, final int
            pageNum, final Handler mHandler) {
        // Paged transfer list: pageNum comes from the caller while the page size is fixed at 20
        // here and in the other paged calls, so changing the page size means editing each method.
        RequestParams params = new RequestParams(Urls.FinancTransfer);
        params.addParameter("channelCode", channelCode);
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", 20);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    // The response is one object (TransferListEntity) rather than a bare array, so
                    // no TypeToken is needed here.
                    TransferListEntity transferListEntity = gson.fromJson(jsonStr, TransferListEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, transferListEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取产品详情接口
    public static void FinancingDetailInfo(final Activity activity, final int TASK, final String productId, final
    Handler mHandler) {
        // Unlike FinancingIndex, the channel is taken from Urls.channelCode, so callers cannot
        // pick a different channel for detail lookups.
        RequestParams params = new RequestParams(Urls.FinancDetail);
        params.addParameter("productId", productId);
        params.addParameter("channelCode", Urls.channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    FainancingDetailEntity detailEntity = gson.fromJson(jsonStr, FainancingDetailEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, detailEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取转让产品详情详情接口
    public static void FinancingTransferDetailInfo(final Activity activity, final int TASK, final String productId, final
    Handler mHandler) {
        // The product id goes into the path rather than a query parameter: for productId "42" the
        // URL becomes Urls.FinancTransferDetail + "/42". The id is concatenated as-is, so it must
        // already be a valid path segment.
        RequestParams params = new RequestParams(Urls.FinancTransferDetail + "/" + productId);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    TransferDetailEntity detailEntity = gson.fromJson(jsonStr, TransferDetailEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, detailEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取转让产品中的转让记录接口
    public static void FinancingTransferRecordList(final Activity activity, final int TASK, final String oldOrderNo,
                                                   final int pageNum, final Handler mHandler) {
        // Transfer records are looked up by the order number of the original purchase
        // (oldOrderNo), paged 20 at a time.
        RequestParams params = new RequestParams(Urls.productTransferRecord);
        params.addParameter("oldOrderNo", oldOrderNo);
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", 20);
        params.addParameter("channelCode", Urls.channelCode);

        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    TransferRecordEntity recordEntity = gson.fromJson(jsonStr, TransferRecordEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, recordEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多产品数据"));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //购买转让专区产品接口
    public static void FinancingTransferBuy(final Activity activity, final int TASK, final String transferId, final
    String transferOrderNo, final String productOrderNo, final String userId, final String tradeAmount,
                                            final
                                            Handler mHandler) {
        // Buys a listed transfer; all amounts and ids travel as Strings, so any formatting of
        // tradeAmount must be done by the caller.
        RequestParams params = new RequestParams(Urls.productTransferBuy);
        params.addParameter("transferId", transferId);
        params.addParameter("transferOrderNo", transferOrderNo);
        params.addParameter("productOrderNo", productOrderNo);
        params.addParameter("userId", userId);
        params.addParameter("tradeAmount", tradeAmount);
        params.addParameter("channelCode", Urls.channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    BuyTransferEntity buyTransferEntity = gson.fromJson(jsonStr, BuyTransferEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, buyTransferEntity));
                } else {
                    // Unlike the list queries, a null body here forwards the server's own message
                    // with arg1 = 2, so the screen can show why the purchase did not return data.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //取消转让专区产品接口
    public static void FinancingTransferCancel(final Activity activity, final int TASK, final String productOrderNo,
                                               final String productOrderId, final
                                               String userId, final
                                               Handler mHandler) {
        // Cancels a transfer listing identified by both productOrderNo and productOrderId.
        RequestParams params = new RequestParams(Urls.productTransfercancel);
        params.addParameter("productOrderNo", productOrderNo);
        params.addParameter("productOrderId", productOrderId);
        params.addParameter("userId", userId);
        params.addParameter("channelCode", Urls.channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                // The body is never parsed: both branches report success (arg1 = 1) with the
                // server message in obj, so any callback through OnSuccess counts as a successful
                // cancel and only OnFail yields arg1 = 2.
                if (jsonStr != null) {

                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //申请转让产品接口
    public static void FinancingTransferApply(final Activity activity, final int TASK, final String productOrderNo,
                                              final String tradeAmount, final String userId, final
                                              Handler mHandler) {
        // First step of listing a holding for transfer: sends the order number, user and desired
        // tradeAmount and returns a parsed TransferApplyEntity.
        RequestParams params = new RequestParams(Urls.productTransferApply);
        params.addParameter("productOrderNo", productOrderNo);
        params.addParameter("userId", userId);
        params.addParameter("tradeAmount", tradeAmount);
        params.addParameter("channelCode", Urls.channelCode);
        // Writes the parameters, including userId and tradeAmount, to the debug log as a
        // query-string-shaped line; it is only a log and does not affect the request.
        LogUtil.d("?productOrderNo=" + productOrderNo + "&userId=" + userId + "&tradeAmount=" + tradeAmount +
                "&" +
                "channelCode=" + Urls.channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    TransferApplyEntity buyTransferEntity = gson.fromJson(jsonStr, TransferApplyEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, buyTransferEntity));
                } else {
                    // As in the transfer purchase, a null body is a failure carrying the server
                    // message.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //申请转让后确认转让产品接口
    public static void FinancingTransferADD(final Activity activity, final int TASK, final String productOrderNo, final
    String productOrderId, final String tradeAmount, final String userId, final String expireTime, final
                                            Handler mHandler) {
        // Confirms a transfer listing and additionally sends productOrderId and expireTime on top
        // of the apply parameters.
        RequestParams params = new RequestParams(Urls.productTransferAdd);
        params.addParameter("productOrderNo", productOrderNo);
        params.addParameter("productOrderId", productOrderId);
        params.addParameter("userId", userId);
        params.addParameter("tradeAmount", tradeAmount);
        params.addParameter("expireTime", expireTime);
        params.addParameter("channelCode", Urls.channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                // As with cancel, the body is ignored and both branches report success with the
                // message; callers get no parsed data from this call.
                if (jsonStr != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //申请转让产品验证接口
    public static void FinancingTransferVerification(final Activity activity, final int TASK, final String
            productOrderNo, final String userId, final String expireTime, final String tradeAmount, final
                                                     Handler mHandler) {
        // Verification call taking the same order, user, expiry and amount values as
        // FinancingTransferADD except productOrderId; its result handling is identical, so only
        // arg1 from OnFail signals a rejection.
        RequestParams params = new RequestParams(Urls.verificationTransfer);
        params.addParameter("productOrderNo", productOrderNo);
        params.addParameter("expireTime", expireTime);
        params.addParameter("tradeAmount", tradeAmount);
        params.addParameter("userId", userId);
        params.addParameter("channelCode", Urls.channelCode);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, message));
                }
            }

            @Override
            public void OnFail(String message) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取购买产品记录列表
    public static void FinancingProductRecordList(final Activity activity, final int TASK, final String channelCode,
                                                  final String productId, final int pageNum, final Handler mHandler) {
        // Purchase records for one product, with the channel supplied by the caller and pages
        // fixed at 20 entries.
        RequestParams params = new RequestParams(Urls.FinancRecordList);
        params.addParameter("channelCode", channelCode);
        params.addParameter("productId", productId);
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", 20);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    ProductRdEntity buyTransferEntity = gson.fromJson(jsonStr, ProductRdEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, buyTransferEntity));
                } else {
                    // Null body becomes a failure with a fixed no-more-data text, the same
                    // convention the product lists use.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多数据"));
                }
            }

            @Override
            public void OnFail(String message) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取可用红包列表
    public static void FinancingHongBao(final Activity activity, final int TASK, final String userId, final String
            type, final String couponsState,
        final
                                        Handler mHandler) {
        // Six-argument coupon query filtered by user, type and coupon state; Java selects this
        // overload or the eight-argument one below purely by argument list.
        RequestParams params = new RequestParams(Urls.FinancHongbao);
        params.addParameter("userId", userId);
        params.addParameter("channelCode", Urls.channelCode);
        params.addParameter("type", type);
        params.addParameter("couponsState", couponsState);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    HongBaoEntity hongBaoEntity = gson.fromJson(jsonStr, HongBaoEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, hongBaoEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多数据"));
                }
            }

            @Override
            public void OnFail(String message) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取可用红包列表
    public static void FinancingHongBao(final Activity activity, final int TASK, final String userId, final String
            type, final String couponsState, final BigDecimal minInvestment, final String minTime,
        final
                                        Handler mHandler) {
        // Eight-argument overload sending the same fields plus minInvestment and minTime, so the
        // server can narrow the coupons; response handling matches the shorter overload exactly.
        RequestParams params = new RequestParams(Urls.FinancHongbao);
        params.addParameter("userId", userId);
        params.addParameter("channelCode", Urls.channelCode);
        params.addParameter("type", type);
        params.addParameter("couponsState", couponsState);
        params.addParameter("minInvestment", minInvestment);
        params.addParameter("minTime", minTime);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    HongBaoEntity hongBaoEntity = gson.fromJson(jsonStr, HongBaoEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, hongBaoEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多数据"));
                }
            }

            @Override
            public void OnFail(String message) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //获取理财金额收益接口
    public static void FinancingMoney(final Activity activity, final int TASK, final BigDecimal transactionAmount, final String interestMethod, final String rate, final
    String productTerm,
        final
                                      Handler mHandler) {
        // Earnings calculation for an amount, interest method, rate and term; transactionAmount is
        // a BigDecimal while rate and productTerm are Strings.
        RequestParams params = new RequestParams(Urls.FinancAmount);
        params.addParameter("transactionAmount", transactionAmount);
        params.addParameter("interestMethod", interestMethod);
        params.addParameter("rate", rate);
        params.addParameter("productTerm", productTerm);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 1, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    // Unlike the other queries, the body is not parsed: obj is the raw JSON
                    // String, so the handler must parse it itself.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, jsonStr));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多数据"));

                }
            }

            @Override
            public void OnFail(String message) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //直接购买产品接口
    public static void FinancingBuy(final Activity activity, final int TASK, final String channelCode, final String
            userId, final String productId, final String money, final String freeMoney, final String couponsId,
       final String payType, final String interestMethod,final String couponsRates,
                                     final
                                     Handler mHandler) {
        // Direct purchase: channelCode is supplied by the caller, and money, freeMoney, couponsId
        // and couponsRates are all passed as Strings.
        RequestParams params = new RequestParams(Urls.FinancBuy);
        params.addParameter("channelCode", channelCode);
        params.addParameter("userId", userId);
        params.addParameter("productId", productId);
        params.addParameter("money", money);
        params.addParameter("freeMoney", freeMoney);
        params.addParameter("couponsId", couponsId);
        params.addParameter("payType", payType);
        params.addParameter("interestMethod", interestMethod);
        params.addParameter("couponsRates", couponsRates);
        // Debug log of most purchase parameters in query-string form; it has no effect on the
        // request sent.
        LogUtil.d("?" +
                "channelCode=" + channelCode + "&userId=" + userId + "&productId=" + productId + "&money=" + money + "&freeMoney=" + freeMoney + "&couponsId=" + couponsId + "&payType=" + payType+"&couponsRates="+couponsRates);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                if (jsonStr != null) {
                    Gson gson = new Gson();
                    // The parsed BuyDetailEntity is the success payload; a null body is turned
                    // into a failure with a fixed text below.
                    BuyDetailEntity buyDetailEntity = gson.fromJson(jsonStr, BuyDetailEntity.class);
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, buyDetailEntity));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "暂无更多数据"));
                }
            }

            @Override
            public void OnFail(String message) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }

    //购买产品验证接口
    public static void verificationBuy(final Activity activity, final int TASK, final String
            userId, final String productId, final String money,final String interestMethod,
                                     final
                                     Handler mHandler) {
        // Pre-purchase check using Urls.channelCode rather than a caller-supplied channel.
        RequestParams params = new RequestParams(Urls.verificationBuy);
        params.addParameter("channelCode", Urls.channelCode);
        params.addParameter("userId", userId);
        params.addParameter("productId", productId);
        params.addParameter("money", money);
        params.addParameter("interestMethod", interestMethod);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, 2, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String jsonStr, String message) {
                    // No null check here: every OnSuccess is reported with arg1 = 1 and the raw
                    // jsonStr as obj, which may be null, so the handler must test obj before using
                    // it.
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, jsonStr));

            }

            @Override
            public void OnFail(String message) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, message));
            }
        });
    }
}
