/*
 * Holds the server address strings the app requests and opens. API endpoints are built by
 * appending paths to baseUrl, page addresses are built on urlIP, and two addresses use urlIP2. The
 * class also holds two message template codes and a channel code. All of them are static, mutable
 * strings assembled once at class initialization in declaration order, so reassigning urlIP or
 * baseUrl later does not change fields already built from them.
 */
package com.tellelor.xiucai.utils;

public class Urls {

    /**
     * Second host, used only by pdf and aboutxieyi.
     */
    public static String  urlIP2 = "https://callback.finapp.example";
    /**
     * Main host, and the prefix of both baseUrl and every page address from youshi onward.
     */
    public static String  urlIP = "https://api.finapp.example";
    /**
     * Every api endpoint below concatenates this value when the class loads. It ends with a slash,
     * so the paths below start without one.
     */
    public static String baseUrl = urlIP+"/1.0/";
    public static String PwdLogin = baseUrl + "api/acct/user/login";//密码登陆接口
    public static String velidata= baseUrl + "api/acct/safety/pwd/check";//密码验证
    public static String SmsLogin = baseUrl + "api/acct/user/smsLogin";//验证码登陆
    /**
     * MSG1 and MSG2 are plain codes, not addresses, and nothing here joins them to baseUrl.
     */
    public static String MSG1 = "TEMPLATE_1001";//登录
    public static String MSG2 = "TEMPLATE_1002";//忘记密码
    public static String SendMsg = baseUrl + "api/sendMsg";//获取验证码

    public static String resetpwd = baseUrl + "api/acct/safety/pwd";//通过手机号重置登录密码
    public static String invitation= baseUrl + "api/acct/user/invitation";//邀请列表接口
    public static String AddUser = baseUrl + "api/acct/user/register";//注册接口
    public static String RealAuth= baseUrl + "api/acct/user/realAuth";//实名认证
    public static String cardinfoByCardNo= baseUrl + "acct/bankCard/card";//通过卡号获取卡信息
    public static String PublicKey= baseUrl + "api/acct/user/publicKey";//公钥
    /**
     * A fixed value rather than an address.
     */
    public static String channelCode="AXXXXXXXXX";
    public static String IndexInfo = baseUrl + "api/index";//首页数据
    public static String FinancIndex = baseUrl + "api/fiscal/product";//专属理财产品
    public static String FinancTransfer = baseUrl + "api/fiscal/productTransfer";//转让列表
    public static String verificationBuy = baseUrl + "api/fiscal/product/verificationBuy";//购买前判断是否还能进行购买
    public static String FinancDetail = baseUrl + "api/fiscal/product/info";//理财产品详情
    /**
     * Same string as FinancTransfer, and FinancRecordList likewise matches FinancBuy, so the
     * values alone do not tell these endpoints apart.
     */
    public static String FinancTransferDetail = baseUrl + "api/fiscal/productTransfer";//转让产品详情
    public static String FinancRecordList = baseUrl + "api/fiscal/product/buy";
    public static String productTransferRecord= baseUrl + "api/fiscal/productTransferRecord";//待交易初始化列表
    public static String productTransferBuy= baseUrl + "api/fiscal/productTransfer/payment";//转让记录购买
    public static String productTransferApply = baseUrl + "api/fiscal/productTransfer/apply";//申请转让
    public static String productTransferAdd = baseUrl + "api/fiscal/productTransfer/add";
    public static String productTransfercancel = baseUrl + "api/fiscal/productTransfer/cancel";//取消
    public static String verificationTransfer = baseUrl + "api/fiscal/productTransfer/verificationTransfer";
    public static String FinancHongbao = baseUrl + "api/fiscal/product/coupons";//查询优惠劵
    public static String FinancBuy= baseUrl + "api/fiscal/product/buy";//购买
    public static String FinancAmount= baseUrl + "api/fiscal/product/calInterestAmount";//根据购买金额和优惠卷实时计算服务费用和投资回报
    public static String newversion = baseUrl + "api/newversion";
    public static String UserInfoInterFace = baseUrl + "api/acct/user/getUserInfo";
    public static String userInfoByPhone = baseUrl + "api/acct/user/info";
    public static String MyOrder = baseUrl + "api/fiscal/product/myorder";
    public static String ProductInfo = baseUrl + "api/fiscal/product/order";
    public static String OrderInfo = baseUrl + "api/fiscal/product/order/info";
    public static String Trade = baseUrl + "api/acct/trade";//账户状态
    public static String CashDetail= baseUrl + "api/cashDetail";//提现明细
    public static String Cash= baseUrl + "api/acct/trade/cash";//提现
    public static String CashInfo= baseUrl + "api/acct/trade/cash/info";//提现验证
    public static String Deposit= baseUrl + "api/acct/trade/deposit";//充值
    public static String DepositInfo= baseUrl + "api/acct/trade/deposit/info";//查询充值情况
    public static String Fee= baseUrl + "api/acct/trade/cash/fee";//提现手续费
    public static String riskQuestion= baseUrl + "api/fiscal/risk/getQuestions";//风险评估
    public static String risk= baseUrl + "api/fiscal/risk";//风险评估问卷
    public static String newInfo= baseUrl + "api/get";//最新消息
    public static String complaint= baseUrl + "api/complaint/add";//投诉建议提交
    public static String bankCard= baseUrl + "api/acct/bankCard";//查询银行卡列表
    public static String payset= baseUrl + "api/acct/safety/payPwd/reset";//重置/设置支付密码
    public static String unbankCard = baseUrl + "api/acct/bankCard/unbind";
    public static String ReadStatus = baseUrl + "api/msg/read";
    /**
     * Pages from here on are built on urlIP directly, without the version segment that baseUrl
     * adds.
     */
    public static String youshi = urlIP+"/app/background.html";
    /**公司实际经营场所的安全管理措施介绍**/
    public static String anquan = urlIP+"/app/safety.html";
    /**银行合作公司**/
    public static String bankCooperation = urlIP+"/app/bankCooperation.html";
    public static String about = urlIP+"/app/about.html";
    /**查看合同**/
    public static String hetong= urlIP+"/page/viewContract?orderId=";
    public static String help= urlIP+"/app/help.html";
    /**转让协议**/
    public static String transferDeal= urlIP+"/app/transferDeal.html";
    /**转让流程**/
    public static String transferIntroduce= urlIP+"/app/help-center/transfer.html";
    public static String guide= urlIP+"/app/guide.html";
    /**
     * Despite its name, this holds a page address, not a number.
     */
    public static String versionCode= urlIP+"/app/version.html";
    public static String userProtocol= urlIP+"/app/userProtocol.html";
    /**风险揭示书**/
    public static String riskBook= urlIP+"/app/riskBook.html";
    public static String depository= urlIP+"/app/depository.html";
    /**邀请好友**/
    public static String invite= urlIP+"/app/invite/invite.html";
    /**绑卡页面**/
    public static String bindCard = urlIP+"/page/bindCard/";

    /**产品详情**/
    public static String pdf = urlIP2+"/sunDog/finance/productSummary.html?productId=";

    /**
     * Like pdf, built on urlIP2 and ending in productId=, so a product id is appended before use.
     */
    public static String aboutxieyi = urlIP2+"/page/viewContractTemplate?productId=";
}
