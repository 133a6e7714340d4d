/*
 * Routes of the stand-in server (see StubServer) for the newer API, utils/Urls on
 * api.finapp.example / callback.finapp.example, as api/ApiUser, api/ApiFainanc and
 * api/ApiServiceIndex call it: envelope {"status":"OK"|"ERROR","code","message","data"} where data
 * is the JSON the receiving bean (bean/*Entity, UserInfoBean) reads; code "403" when a call that
 * needs a login has no valid Authorization token. Also the web pages the app opens (bank pages
 * behind confirmUrl, card binding, /app/*.html, contracts) and generated images and documents.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stub.server.Store.API;
import static stub.server.Store.IMG;
import static stub.server.Store.day;
import static stub.server.Store.fmt;
import static stub.server.Store.m;
import static stub.server.Store.obj;
import static stub.server.StubServer.esc;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.route;

/**
 * Every route answers through ok(...) or by throwing what fail(...) returns. Paths are built on V,
 * apart from the pages and one card lookup.
 */
final class NewRoutes {
    private static final String V = "/1.0/api/";
    /**
     * Filled once by publicKey() and then reused, so every caller gets the same key for the life
     * of the process.
     */
    private static String publicKey;

    /**
     * Read on every call, so the routes always use whatever store StubServer holds at that moment.
     */
    private static Store s() {
        return StubServer.store;
    }

    /**
     * A route ending in "*" gets the rest of the path as r.tail, which is how the message,
     * listing, order, page, image and file ids arrive.
     */
    static void register() {
        // ---------------------------------------------------------------- account
        route(V + "acct/user/login", r -> {
            JSONObject u = s().checkPassword(r.need("mobileNumber", "手机号"), r.need("password", "密码"));
            return ok(userInfo(u, s().login(u)), "登录成功");
        });
        route(V + "acct/user/smsLogin", r -> {
            String phone = r.need("mobileNumber", "手机号");
            JSONObject u = s().userByPhone(phone);
            // Existence is checked before the SMS code, so an unregistered number gets this
            // message whatever code is sent.
            if (u == null) throw fail("该手机号未注册");
            s().checkSms(phone, r.need("smsCode", "验证码"));
            return ok(userInfo(u, s().login(u)), "登录成功");
        });
        route(V + "sendMsg", r -> {
            // Read with r.p, not need, so a missing mobile or type reaches sendSms as null.
            s().sendSms(r.p("mobile"), r.p("smsType"));
            return ok(null, "验证码已发送");
        });
        route(V + "acct/user/register", r -> {
            String phone = r.need("mobileNumber", "手机号"), pwd = r.need("password", "密码");
            if (s().userByPhone(phone) != null) throw fail("该手机号已注册");
            // At least one digit and one letter, 6 to 16 characters in all: "abc123" passes,
            // "123456" and "abc" fail. The same rule is repeated for the reset below, so change
            // both together.
            if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z]).{6,16}")) throw fail("密码需为6-16位字母和数字组合");
            s().checkSms(phone, r.need("smsCode", "验证码"));
            JSONObject u = s().newUser(phone, pwd, r.p("referralCode"));
            return ok(userInfo(u, s().login(u)), "注册成功");
        });
        route(V + "acct/safety/pwd", r -> {
            String phone = r.need("mobile", "手机号"), pwd = r.need("newPwd", "新密码");
            JSONObject u = s().userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z]).{6,16}")) throw fail("密码需为6-16位字母和数字组合");
            s().checkSms(phone, r.need("smsCode", "验证码"));
            // Clearing the count gives the password check five tries again.
            u.put("password", pwd);
            s().pwdErrors.remove(phone);
            return ok(null, "密码修改成功");
        });
        route(V + "acct/safety/pwd/check", r -> {
            JSONObject u = r.user();
            String phone = u.getString("mobile");
            // A missing pwd never matches and counts as a wrong try. Failures still come back as
            // OK, with the outcome in resultCode.
            if (u.getString("password").equals(r.p("pwd"))) {
                s().pwdErrors.remove(phone);
                return ok(obj("resultCode", "0000", "errorMsg", "验证成功"));
            }
            // n is the count of wrong tries including this one. The third gives "还可输入2次", and from
            // the fifth on every wrong try gives 0002. Only a right password or a reset clears it.
            int n = s().pwdErrors.merge(phone, 1, Integer::sum);
            return ok(n >= 5 ? obj("resultCode", "0002", "errorMsg", "密码错误次数过多，请重新登录")
                    : obj("resultCode", "0001", "errorMsg", "登录密码错误，还可输入" + (5 - n) + "次"));
        });
        // The token in the reply is the Authorization header as sent.
        route(V + "acct/user/getUserInfo", r -> ok(userInfo(r.user(), r.header("Authorization"))));
        route(V + "acct/user/info", r -> {
            JSONObject u = s().userByPhone(r.p("loginName"));
            if (u == null) throw fail("用户不存在");
            return ok(obj("id", u.getString("id"), "userId", u.getString("id"), "loginName", u.getString("mobile"),
                    "userMobile", u.getString("mobile"), "userStatus", u.getString("status"), "realName", u.getString("realName"),
                    "idNo", u.getString("idNo")));
        });
        route(V + "acct/user/invitation", r -> {
            JSONObject me = r.user();
            List<JSONObject> l = new ArrayList<>();
            // Masks the middle four of an 11-digit mobile: 13812345678 becomes 138****5678.
            for (JSONObject u : s().users.values())
                if (me.getString("id").equals(u.getString("referrer")))
                    l.add(obj("userMobile", u.getString("mobile").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"),
                            "createDate", fmt(u.getLongValue("createTime")), "userStatus", u.getString("status")));
            // A page size of Integer.MAX_VALUE puts every invitee on page 1.
            return ok(Store.page(l, 1, Integer.MAX_VALUE));
        });
        route(V + "acct/user/publicKey", r -> ok(publicKey()));
        route(V + "acct/user/realAuth", r -> {
            JSONObject u = r.user();
            if ("1".equals(u.getString("status"))) throw fail("您已开通存管账户");
            // Upper-casing lets a lower-case x check digit pass the pattern below.
            String name = r.need("userName", "真实姓名"), idNo = r.need("idNo", "身份证号").toUpperCase(), card = r.need("cardNo", "银行卡号"),
                    mobile = r.need("mobile", "银行预留手机号");
            // Either 17 digits plus a digit or X, or 15 digits.
            if (!idNo.matches("\\d{17}[\\dX]|\\d{15}")) throw fail("输入的身份证号不正确");
            if (!mobile.matches("1\\d{10}")) throw fail("请正确输入手机号");
            // The identity test skips the caller's own record, so a user can repeat this step with
            // the same ID number.
            for (JSONObject o : s().users.values())
                if (idNo.equals(o.getString("idNo")) && o != u) throw fail("该身份证号已开户");
            JSONObject b = s().bank(card);
            // The 16 or 19 digit rule means card.substring(card.length() - 4) below always has
            // four digits to take.
            if (b == null || !card.matches("\\d{16}|\\d{19}")) throw fail("暂不支持该银行卡，请更换");
            // The status is set to "2" before the bank page is confirmed. "1", tested above, is
            // the opened account.
            u.put("status", "2");
            String url = s().ticket("auth", u, "userName", name, "idNo", idNo, "cardNo", card, "mobile", mobile,
                    "desc", "姓名：" + name + "<br>身份证号：" + idNo + "<br>银行卡：" + b.getString("bankName") + " 尾号" + card.substring(card.length() - 4));
            return ok(obj("confirmUrl", url));
        });
        // Registered without V, under /1.0/acct.
        route("/1.0/acct/bankCard/card", r -> {
            JSONObject b = s().bank(r.p("bcNo"));
            if (b == null) throw fail("未识别的银行卡");
            return ok(obj("bankCode", b.getString("bankCode"), "bankName", b.getString("bankName"), "bankIcon", IMG + "bank/" + b.getString("bankCode") + ".png"));
        });
        route(V + "acct/bankCard", r -> {
            JSONObject c = s().card(r.user());
            List<JSONObject> l = new ArrayList<>();
            // A user has at most one card, so the list holds zero or one entries.
            if (c != null) l.add(cardItem(c));
            return ok(obj("list", l));
        });
        route(V + "acct/bankCard/unbind", r -> {
            JSONObject u = r.user(), c = s().card(u);
            // && binds tighter than ||: without a card this always fails, and with one, only a
            // bankId that is given and differs fails.
            if (c == null || r.p("bankId") != null && !r.p("bankId").equals(c.getString("id"))) throw fail("银行卡不存在");
            String url = s().ticket("unbind", u, "cardId", c.getString("id"), "desc", "解绑银行卡：" + s().bankOf(c).getString("bankName") + " 尾号" + tail(c));
            return ok(obj("confirmUrl", url, "bankCardId", c.getString("id")));
        });
        route(V + "acct/safety/payPwd/reset", r -> {
            JSONObject u = r.user();
            if (!"1".equals(u.getString("status"))) throw fail("请先开通银行存管账户");
            return ok(s().ticket("payreset", u, "desc", "请设置6位数字交易密码"));
        });
        // ---------------------------------------------------------------- money
        route(V + "acct/trade/deposit", r -> {
            JSONObject u = r.user(), rc = s().newRecharge(u, r.money("amount", "充值金额"));
            String url = s().ticket("recharge", u, "no", rc.getString("no"), "desc", "充值金额：" + rc.getBigDecimal("amount") + "元<br>" + cardLine(u));
            // Deposits reply with the page under bankData. Cash, below, uses bankDate.
            return ok(obj("bankData", url, "rechargeNo", rc.getString("no")));
        });
        route(V + "acct/trade/deposit/info", r -> {
            JSONObject u = r.user(), rc = s().recharges.get(r.p("depositOrderNo"));
            if (rc == null || !rc.getString("userId").equals(u.getString("id"))) throw fail("充值记录不存在");
            // The card may no longer be in the store; bank and card fields then come back null.
            JSONObject c = s().cards.get(rc.getString("cardId")), b = c == null ? null : s().bankOf(c);
            return ok(obj("rechargeNo", rc.getString("no"), "rechargeAmount", rc.getBigDecimal("amount"), "createdTime", fmt(rc.getLongValue("time")),
                    "gateName", "快捷支付", "bankName", b == null ? null : b.getString("bankName"), "accountNo", c == null ? null : c.getString("cardNo"),
                    "bankIcon", b == null ? null : IMG + "bank/" + b.getString("bankCode") + ".png", "status", rc.getBooleanValue("done") ? "1" : "0"));
        });
        route(V + "acct/trade/cash/fee", r -> {
            // Called only so that the route needs a login; the user is not used.
            r.user();
            BigDecimal a;
            try {
                a = new BigDecimal(r.need("amount", "提现金额"));
            } catch (NumberFormatException e) {
                throw fail("提现金额格式不正确");
            }
            return ok(s().cashFee(a).toPlainString());
        });
        route(V + "acct/trade/cash", r -> {
            JSONObject u = r.user(), c = s().newCash(u, r.money("amount", "提现金额"));
            String url = s().ticket("cash", u, "no", c.getString("no"), "desc", "提现金额：" + c.getBigDecimal("amount") + "元<br>手续费："
                    + c.getBigDecimal("fee") + "元<br>" + cardLine(u));
            return ok(obj("bankDate", url, "cashOrderNo", c.getString("no"), "status", 1));
        });
        route(V + "acct/trade/cash/info", r -> {
            JSONObject u = r.user(), c = s().cashes.get(r.p("cashOrderNo"));
            if (c == null || !c.getString("userId").equals(u.getString("id"))) throw fail("提现记录不存在");
            JSONObject card = s().cards.get(c.getString("cardId")), b = card == null ? null : s().bankOf(card);
            // With no card, accountNo falls back to "0000" here, where the deposit reply gives
            // null.
            return ok(obj("applyMoney", c.getBigDecimal("amount"), "applyTime", fmt(c.getLongValue("time")), "commision", c.getBigDecimal("fee"),
                    "bankName", b == null ? null : b.getString("bankName"), "accountNo", card == null ? "0000" : card.getString("cardNo"),
                    "bankIcon", b == null ? null : IMG + "bank/" + b.getString("bankCode") + ".png", "channelOrderNo", c.getString("channelOrderNo"),
                    "status", c.getBooleanValue("done") ? "1" : "0"));
        });
        route(V + "acct/trade", r -> {
            JSONObject u = r.user();
            String type = r.p("tradeTypeId");
            List<JSONObject> l = new ArrayList<>();
            // With no tradeTypeId every type is listed.
            for (JSONObject d : s().deals)
                if (d.getString("userId").equals(u.getString("id")) && (type == null || type.equals(d.getString("tradeTypeId")))) {
                    JSONObject x = obj("fundsName", d.get("fundsName"), "busiTypeName", d.get("busiTypeName"), "tradeTypeId", d.get("tradeTypeId"),
                            "incomeAmount", d.get("incomeAmount"), "payoutAmount", d.get("payoutAmount"), "createdTime", fmt(d.getLongValue("time")),
                            "orderNo", d.get("orderNo"), "outOrderNo", d.get("outOrderNo"), "balance", d.get("balance"));
                    // Inserting at the front reverses the order of s().deals, so the last one
                    // appended comes first.
                    l.add(0, x);
                }
            return ok(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)));
        });
        // ---------------------------------------------------------------- index, products
        route(V + "index", r -> {
            List<JSONObject> banners = new ArrayList<>(), notices = new ArrayList<>(), rec = new ArrayList<>();
            for (Object o : s().seed.getJSONArray("banners")) {
                JSONObject b = (JSONObject) o;
                banners.add(obj("imgUrl", IMG + b.getString("img"), "bannerUrl", b.getString("bannerUrl"), "bannerTitle", b.getString("title")));
            }
            // Type "1" messages, the ones msg/read lets any user mark as read.
            for (JSONObject n : s().messages(null, "1"))
                notices.add(obj("noticeTitle", n.get("title"), "noticeContent", n.get("content"), "createDate", fmt(n.getLongValue("time")), "noticeUrl", n.get("noticeUrl")));
            // At most the first three products, in map order, whose btnType is not "1".
            for (JSONObject p : s().products.values())
                if (!"1".equals(s().btnType(p)) && rec.size() < 3)
                    rec.add(obj("productId", p.get("productId"), "productName", p.get("productName"), "productAreaName", p.get("areaName"),
                            "productExpectedRate", p.getBigDecimal("productExpectedRate").toPlainString(), "productTerm", p.getString("productTerm"),
                            "startAmount", p.getBigDecimal("startAmount").toPlainString(), "newPeople", p.get("newPeople")));
            return ok(obj("bannerList", banners, "noticeList", notices, "recommendList", rec));
        });
        route(V + "fiscal/product", r -> {
            boolean presale = "5".equals(r.p("productState"));
            List<JSONObject> areas = new ArrayList<>();
            for (JSONObject p : s().products.values()) {
                // Products at or past their end are always left out. With productState "5" only
                // btnType "0" products remain. The condition reads (presale && not "0") || ended.
                if (presale && !"0".equals(s().btnType(p)) || s().now() >= s().end(p)) continue;
                JSONObject area = null;
                // Groups by areaName in the order the areas first appear.
                for (JSONObject a : areas) if (a.getString("areaName").equals(p.getString("areaName"))) area = a;
                if (area == null) areas.add(area = obj("areaName", p.getString("areaName"), "productChannelResultVOList", new JSONArray()));
                area.getJSONArray("productChannelResultVOList").add(productItem(p));
            }
            return ok(areas);
        });
        route(V + "fiscal/product/info", r -> {
            JSONObject p = s().products.get(r.p("productId"));
            if (p == null) throw fail("产品不存在");
            JSONObject d = productItem(p);
            d.put("interestDayDes", day(p.getLongValue("interestDay")) + "起息");
            d.put("interestMethod", p.getString("interestMethod"));
            d.put("repaymentMethodName", Store.methodName(p.getString("repaymentMethodCode")));
            d.put("repaymentMethodCode", p.getString("repaymentMethodCode"));
            // Only this detail reply moves a btnType "1" product on to "4" from its interest day
            // and to "3" at its end; the list keeps "1".
            if ("1".equals(d.getString("btnType")) && s().now() >= p.getLongValue("interestDay")) {
                d.put("btnType", s().now() < s().end(p) ? "4" : "3");
                d.put("btnTypeName", s().now() < s().end(p) ? "回款中" : "已结束");
            }
            JSONArray files = new JSONArray();
            files.add(obj("name", "产品说明书", "url", API + "/page/doc/summary-" + p.getString("productId") + ".pdf"));
            files.add(obj("name", "风险揭示书", "url", API + "/page/doc/risk-" + p.getString("productId") + ".pdf"));
            // files is sent as a JSON string inside the object, not as an array, and so are
            // contractUrl and transferContractUrl below.
            d.put("productOverviewResultVO", obj("issuer", p.get("issuer"), "guarantor", p.get("guarantor"), "fiduciary", p.get("fiduciary"),
                    "fundsUse", p.get("fundsUse"), "trust", p.get("trust"), "files", files.toJSONString()));
            return ok(d);
        });
        route(V + "fiscal/product/calInterestAmount", r -> {
            BigDecimal a, rate;
            try {
                a = new BigDecimal(r.need("transactionAmount", "金额"));
                rate = new BigDecimal(r.need("rate", "利率"));
            } catch (NumberFormatException e) {
                throw fail("参数格式不正确");
            }
            // A missing productTerm counts as 0.
            return ok(Store.interest(a, rate, r.i("productTerm", 0)).toPlainString());
        });
        route(V + "fiscal/product/coupons", r -> {
            JSONObject u = r.user();
            String type = r.p("type"), state = r.p("couponsState"), min = r.p("minInvestment");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : s().coupons.values()) {
                if (!c.getString("userId").equals(u.getString("id")) || type != null && !type.equals(c.getString("type"))
                        || state != null && !state.equals(s().couponState(c))) continue;
                // With a purchase amount given, a coupon is dropped when it needs a larger
                // investment or a longer term (minTime, default 0) than this purchase.
                if (min != null && (new BigDecimal(min).compareTo(c.getBigDecimal("minInvestment")) < 0 || r.i("minTime", 0) < c.getIntValue("minTerm")))
                    continue;
                l.add(obj("id", c.get("id"), "ruleName", c.get("ruleName"), "couponsDesc", c.get("couponsDesc"), "type", c.get("type"),
                        "worth", c.getBigDecimal("worth"), "minInvestment", m(c.get("minInvestment")), "validityTime", fmt(c.getLongValue("validityTime")),
                        "couponsState", s().couponState(c)));
            }
            // total is taken before the "no coupon" row is added, so it never counts that row.
            int total = l.size();
            if (min != null && total > 0) {
                // for a purchase: best first, after a leading "no coupon" row (the screen preselects row 1)
                l.sort((a, b) -> b.getBigDecimal("worth").compareTo(a.getBigDecimal("worth")));
                l.add(0, obj("id", "", "ruleName", "暂不使用红包", "couponsDesc", "", "type", type == null ? "0" : type,
                        "worth", m(0), "minInvestment", m(0), "validityTime", null, "couponsState", "0"));
            }
            return ok(obj("list", l, "total", "" + total));
        });
        route(V + "fiscal/product/verificationBuy", r -> {
            s().checkBuy(r.user(), s().products.get(r.p("productId")), r.money("money", "购买金额"), null);
            return ok(null, "可以购买");
        });
        route(V + "fiscal/product/buy", r -> {
            if ("GET".equals(r.method)) {
                List<JSONObject> l = new ArrayList<>();
                // Lists only direct purchases, newest first. Orders bought from a transfer listing
                // carry fromListing and are left out.
                for (JSONObject o : s().orders.values())
                    if (o.getString("productId").equals(r.p("productId")) && o.get("fromListing") == null)
                        l.add(0, obj("userMobile", s().users.get(o.getString("userId")).getString("mobile"), "transactionAmount", o.getBigDecimal("principal"),
                                "dealTime", fmt(o.getLongValue("createTime"))));
                return ok(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)));
            }
            JSONObject u = r.user(), p = s().products.get(r.p("productId")), c = r.p("couponsId") == null ? null : s().coupons.get(r.p("couponsId"));
            // An absent couponsId means no coupon; one that is given but unknown fails.
            if (r.p("couponsId") != null && c == null) throw fail("优惠券不可用");
            // free is the coupon deduction from checkBuy; the page shows money minus free as the
            // amount paid.
            BigDecimal money = r.money("money", "购买金额"), free = s().checkBuy(u, p, money, c);
            String url = s().ticket("buy", u, "productId", p.getString("productId"), "money", money, "couponId", r.p("couponsId"),
                    "desc", "产品：" + esc(p.getString("productName")) + "<br>购买金额：" + m(money) + "元<br>红包抵扣：" + free + "元<br>实付：" + m(money.subtract(free)) + "元");
            return ok(obj("confirmUrl", url));
        });
        // ---------------------------------------------------------------- transfers
        route(V + "fiscal/productTransfer", r -> {
            List<JSONObject> l = new ArrayList<>();
            // State "0" listings are hidden. State "1" listings go to the front, the last seen
            // first, and the rest keep store order after them.
            for (JSONObject x : s().listings.values())
                if (!"0".equals(x.getString("state"))) {
                    if ("1".equals(x.getString("state"))) l.add(0, listingItem(x));
                    else l.add(listingItem(x));
                }
            return ok(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)));
        });
        route(V + "fiscal/productTransfer/*", r -> {
            JSONObject l = s().listings.get(r.tail);
            if (l == null) throw fail("转让产品不存在");
            JSONObject d = listingItem(l), o = s().orders.get(l.getString("orderId"));
            // The buyer's gain: the order's payout less the price, e.g. 10300 − 10100 = 200.
            d.put("interest", m(s().payout(o).subtract(l.getBigDecimal("tradeAmount"))));
            d.put("oldOrderNo", o.getString("originNo"));
            d.put("productId", o.getString("productId"));
            d.put("productOrderNo", o.getString("productOrderNo"));
            d.put("transferOrderNo", l.getString("transferOrderNo"));
            d.put("repaymentMethodName", Store.methodName(s().product(o).getString("repaymentMethodCode")));
            d.put("expireTime", fmt(l.getLongValue("expireTime")));
            return ok(d);
        });
        route(V + "fiscal/productTransferRecord", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : s().listings.values()) {
                JSONObject o = s().orders.get(x.getString("orderId"));
                // Only sold listings ("2") of the same original order, matched on originNo, so
                // each resale of one purchase is listed.
                if ("2".equals(x.getString("state")) && o.getString("originNo").equals(r.p("oldOrderNo")))
                    l.add(0, obj("transferorUserMobile", s().users.get(x.getString("sellerId")).getString("mobile"),
                            "tradeAmount", x.getBigDecimal("tradeAmount"), "dealTime", fmt(x.getLongValue("dealTime"))));
            }
            return ok(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)));
        });
        route(V + "fiscal/productTransfer/apply", r -> {
            String price = r.p("tradeAmount");
            BigDecimal pr;
            try {
                // With no price, null goes on to quote.
                pr = price == null ? null : new BigDecimal(price);
            } catch (NumberFormatException e) {
                throw fail("转让价格格式不正确");
            }
            return ok(s().quote(r.user(), s().orderByNo(r.p("productOrderNo")), pr));
        });
        route(V + "fiscal/productTransfer/verificationTransfer", r -> {
            s().checkTransfer(r.user(), s().orderByNo(r.p("productOrderNo")), r.money("tradeAmount", "转让价格"), expire(r));
            return ok(null, "验证通过");
        });
        route(V + "fiscal/productTransfer/add", r -> {
            JSONObject l = s().addListing(r.user(), s().orderByNo(r.p("productOrderNo")), r.money("tradeAmount", "转让价格"), expire(r));
            return ok(obj("transferOrderNo", l.getString("transferOrderNo"), "id", l.getString("id")), "转让申请已提交");
        });
        route(V + "fiscal/productTransfer/cancel", r -> {
            s().cancelListing(r.user(), s().orderByNo(r.p("productOrderNo")));
            return ok(null, "撤销成功");
        });
        route(V + "fiscal/productTransfer/payment", r -> {
            JSONObject u = r.user(), l = s().listings.get(r.p("transferId"));
            s().checkTransferBuy(u, l);
            // Compared with compareTo, so 100 and 100.00 count as the same price.
            if (r.p("tradeAmount") != null && new BigDecimal(r.p("tradeAmount")).compareTo(l.getBigDecimal("tradeAmount")) != 0) throw fail("转让价格已变化，请刷新");
            JSONObject o = s().orders.get(l.getString("orderId"));
            String url = s().ticket("transferBuy", u, "listingId", l.getString("id"), "desc", "转让产品：" + esc(s().product(o).getString("productName"))
                    + "<br>支付金额：" + l.getBigDecimal("tradeAmount") + "元");
            // tranNo is whatever follows the first "t=" in the URL, the ticket id that confirmPage
            // reads from parameter t.
            return ok(obj("confirmUrl", url, "channelCode", r.p("channelCode"), "productOrderNo", o.getString("productOrderNo"),
                    "tradeAmount", l.getBigDecimal("tradeAmount"), "tranNo", url.substring(url.indexOf("t=") + 2), "transferOrderNo", l.getString("transferOrderNo")));
        });
        // ---------------------------------------------------------------- my assets
        route(V + "fiscal/product/myorder", r -> {
            JSONObject u = r.user();
            String st = r.p("productState");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s().ordersOf(u)) {
                String os = s().orderState(o);
                // Asking for state "11" returns orders in state "10" as well as "11".
                if (st == null || st.equals(os) || "11".equals(st) && "10".equals(os)) l.add(orderItem(o));
            }
            return ok(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)));
        });
        // Orders are found by productOrderNo here and by id in the path below. assetDetail checks
        // that the order belongs to the caller in both cases.
        route(V + "fiscal/product/order/info", r -> ok(assetDetail(r.user(), s().orderByNo(r.p("productOrderNo")))));
        route(V + "fiscal/product/order/*", r -> ok(assetDetail(r.user(), s().orders.get(r.tail))));
        route(V + "cashDetail", r -> {
            JSONObject u = r.user(), o = s().orderByNo(r.p("productOrderNo"));
            if (o == null || !o.getString("userId").equals(u.getString("id"))) throw fail("订单不存在");
            List<JSONObject> l = new ArrayList<>(), pl = s().plan(o);
            // Plan rows before o.first are skipped, and rows below o.paid show as paid. With first
            // 2 and paid 3, rows 2 onward are listed and only row 2 is marked paid.
            for (int i = o.getIntValue("first"); i < pl.size(); i++)
                l.add(obj("expectedTime", fmt(pl.get(i).getLongValue("time")), "waitInterest", pl.get(i).getBigDecimal("interest"),
                        "principal", pl.get(i).getBigDecimal("principal"), "status", i < o.getIntValue("paid") ? "1" : "0"));
            return ok(obj("list", l, "total", "" + l.size()));
        });
        // ---------------------------------------------------------------- risk, messages, feedback, version
        route(V + "fiscal/risk/getQuestions", r -> ok(s().seed.getJSONArray("riskQuestions")));
        route(V + "fiscal/risk", r -> {
            JSONObject u = r.user();
            // A missing score comes in as -1 and is refused.
            int score = r.i("totleScore", -1);
            if (score < 0) throw fail("请完成全部题目");
            for (Object o : s().seed.getJSONArray("riskLevels")) {
                JSONObject lv = (JSONObject) o;
                // The first level whose max is at least the score wins, so riskLevels must run in
                // ascending max. With maxes 20, 40, 60, a score of 35 gives the second level and
                // 61 fails.
                if (score <= lv.getIntValue("max")) {
                    u.put("risk", lv.getString("riskLv"));
                    return ok(obj("totleScore", "" + score, "riskLv", lv.getString("riskLv"), "riskLvName", lv.getString("riskLvName")));
                }
            }
            throw fail("分数不正确");
        });
        route(V + "get", r -> {
            // Type 1 needs no login; u may then be null and every row shows as unread. Other types
            // go through r.user().
            String type = String.valueOf(r.i("type", 1));
            JSONObject u = "1".equals(type) ? s().byToken(r.header("Authorization")) : r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : s().messages(u, type))
                l.add(obj("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "sendTime", fmt(n.getLongValue("time")),
                        "readStatus", u != null && s().read.contains(u.getString("id") + ":" + n.getString("id")) ? "1" : "0"));
            return ok(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)));
        });
        route(V + "msg/read/*", r -> {
            JSONObject u = r.user();
            for (JSONObject n : s().msgs)
                if (n.getString("id").equals(r.tail) && ("1".equals(n.getString("type")) || u.getString("id").equals(n.getString("userId")))) {
                    s().read.add(u.getString("id") + ":" + r.tail);
                    return ok("" + s().unread(u), "已读");
                }
            throw fail("消息不存在");
        });
        route(V + "complaint/add", r -> {
            // Works without a login; the userId parameter is stored instead.
            JSONObject u = s().byToken(r.header("Authorization"));
            String text = r.need("proposal", "意见内容");
            s().feedback.add(obj("userId", u == null ? r.p("userId") : u.getString("id"), "mobile", r.p("mobile"), "name", r.p("name"),
                    "proposal", text, "time", s().now()));
            StubServer.log("feedback from " + r.p("mobile") + ": " + text);
            return ok(null, "提交成功，感谢您的反馈");
        });
        route(V + "newversion", r -> ok(s().seed.getJSONObject("appVersion")));
        // ---------------------------------------------------------------- pages, images, files
        route("/page/confirm", NewRoutes::confirmPage);
        route("/page/bindCard/*", NewRoutes::bindCardPage);
        route("/app/*", r -> {
            // Looked up before the special cases, which need no seed entry. "a.html" becomes key
            // "a"; entry 0 is the title and the rest are paragraphs.
            JSONArray pg = s().seed.getJSONObject("pages").getJSONArray(r.tail.replace(".html", ""));
            if (r.tail.startsWith("invite/")) return invitePage(r);
            if (r.tail.equals("version.html")) {
                JSONObject v = s().seed.getJSONObject("appVersion");
                return page("版本说明", "<p>当前版本：" + esc(v.getString("versionName")) + "</p><p>" + esc(v.getString("remarks")) + "</p>");
            }
            if (pg == null) throw fail("页面不存在");
            StringBuilder b = new StringBuilder();
            for (int i = 1; i < pg.size(); i++) b.append("<p>").append(esc(pg.getString(i))).append("</p>");
            return page(pg.getString(0), b.toString());
        });
        route("/page/viewContract", r -> {
            JSONObject o = s().orders.get(r.p("orderId"));
            if (o == null) throw fail("合同不存在");
            JSONObject p = s().product(o), u = s().users.get(o.getString("userId"));
            return page("认购协议", "<table><tr><td>协议编号</td><td>" + o.getString("productOrderNo") + "</td></tr><tr><td>投资人</td><td>"
                    + esc(u.getString("realName")) + "</td></tr><tr><td>产品</td><td>" + esc(p.getString("productName")) + "</td></tr><tr><td>本金</td><td>"
                    + o.getBigDecimal("principal") + "元</td></tr><tr><td>年化利率</td><td>" + o.getBigDecimal("rate") + "%</td></tr><tr><td>起息日</td><td>"
                    + day(p.getLongValue("interestDay")) + "</td></tr><tr><td>到期日</td><td>" + day(s().end(p)) + "</td></tr><tr><td>还款方式</td><td>"
                    + Store.methodName(p.getString("repaymentMethodCode")) + "</td></tr></table>");
        });
        route("/page/viewContractTemplate", r -> productPage(r, "认购协议（范本）"));
        route("/sunDog/finance/productSummary.html", r -> productPage(r, "产品说明"));
        route("/page/doc/*", r -> {
            r.type = "application/pdf";
            return pdf(r.tail.replace(".pdf", ""));
        });
        route("/img/*", r -> {
            r.type = "image/png";
            return png(r.tail);
        });
        route("/apk/*", r -> {
            r.type = "application/vnd.android.package-archive";
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // The zip is closed before toByteArray, so its central directory is written. It holds
            // only version.txt with the seed's appVersion.
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(s().seed.getJSONObject("appVersion").toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            return b.toByteArray();
        });
    }

    // ------------------------------------------------------------------ reply rows

    static JSONObject userInfo(JSONObject u, String token) {
        Store s = s();
        // Total assets are the balance plus the cost of held orders not in state "11". A balance
        // of 500 with held orders of 1000 and 2000 gives 3500.
        BigDecimal assets = u.getBigDecimal("balance");
        for (JSONObject o : s.ordersOf(u))
            if (s.held(o) && !"11".equals(s.orderState(o))) assets = assets.add(o.getBigDecimal("cost"));
        JSONObject c = s.card(u);
        // freeCash is always the balance, and buy is "1" once the user has any order at all.
        return obj("id", u.getString("id"), "userId", u.getString("id"), "token", token, "loginName", u.getString("mobile"),
                "userMobile", u.getString("mobile"), "realName", u.getString("realName"), "idNo", u.getString("idNo"),
                "userStatus", u.getString("status"), "bankCard", c == null ? null : c.getString("cardNo"), "risklv", u.getString("risk"),
                "buy", s.ordersOf(u).isEmpty() ? "0" : "1", "assetsTotle", m(assets), "interestTotle", m(u.get("interestTotle")),
                "balance", u.getBigDecimal("balance"), "freeCash", u.getBigDecimal("balance"), "extCode", u.getString("extCode"),
                "noReadCount", "" + s.unread(u), "virtualAcctNo", u.getString("virtualAcctNo"));
    }

    static JSONObject productItem(JSONObject p) {
        Store s = s();
        // The countdown is in milliseconds and never below 0.
        return obj("productId", p.getString("productId"), "productName", p.getString("productName"),
                "productExpectedRate", p.getBigDecimal("productExpectedRate"), "productTerm", p.getString("productTerm"),
                "startAmount", p.getBigDecimal("startAmount").toPlainString(), "incrementAmount", p.getBigDecimal("incrementAmount").toPlainString(),
                "maxAmount", p.getBigDecimal("maxAmount").toPlainString(), "productAmount", p.getBigDecimal("productAmount"),
                "collectAmount", p.getBigDecimal("collectAmount"), "btnType", s.btnType(p), "btnTypeName", s.btnTypeName(p),
                "countdown", Math.max(0, p.getLongValue("0".equals(s.btnType(p)) ? "saleStart" : "interestDay") - s.now()), /* to the sale start, else to its end */ "redPacket", p.getString("redPacket"),
                "interestCoupon", p.getString("interestCoupon"), "transfer", p.getString("transfer"), "newPeople", p.getString("newPeople"),
                "areaName", p.getString("areaName"));
    }

    static JSONObject listingItem(JSONObject l) {
        JSONObject o = s().orders.get(l.getString("orderId"));
        // While a listing is on sale ("1"), the rate is computed from its price. Otherwise it is
        // the order's own rate.
        return obj("id", l.getString("id"), "transferProductName", s().product(o).getString("productName") + "(转让)",
                "transferExpectedRate", "1".equals(l.getString("state")) ? s().transferRate(o, l.getBigDecimal("tradeAmount")).toPlainString() : o.getBigDecimal("rate").toPlainString(),
                "tradeAmount", l.getBigDecimal("tradeAmount"), "remainingPeriod", "" + s().remainingDays(o), "transferState", "2".equals(l.getString("state")) ? "1" : "0"); // the app: "1" = 已转让
    }

    static JSONObject orderItem(JSONObject o) {
        Store s = s();
        JSONObject p = s.product(o);
        // interest is payout less cost, e.g. 10450 − 10000 = 450.
        return obj("id", o.getString("id"), "productOrderNo", o.getString("productOrderNo"), "productName", p.getString("productName"),
                "productState", s.orderState(o), "transferState", o.getString("transferState"), "transactionAmount", o.getBigDecimal("cost").toPlainString(),
                "interest", m(s.payout(o).subtract(o.getBigDecimal("cost"))).toPlainString(), "interestDay", day(p.getLongValue("interestDay")),
                "productTerm", p.getString("productTerm"), "dealTime", fmt(o.getLongValue("createTime")));
    }

    static JSONObject assetDetail(JSONObject u, JSONObject o) {
        Store s = s();
        if (o == null || !o.getString("userId").equals(u.getString("id"))) throw fail("订单不存在");
        JSONObject p = s.product(o), d = orderItem(o), l = o.getString("listingId") == null ? null : s.listings.get(o.getString("listingId"));
        // A transfer can be applied for only in state "8", on or after the transfer start, and
        // while days remain.
        boolean canApply = "8".equals(s.orderState(o)) && s.now() >= s.startTransfer(o) && s.remainingDays(o) > 0;
        d.put("applyState", canApply ? "1" : "0");
        d.put("transfer", p.getString("transfer"));
        d.put("startTransferDate", day(s.startTransfer(o)));
        d.put("contractName", "认购协议");
        JSONArray docs = new JSONArray();
        docs.add(obj("name", "认购协议", "url", API + "/page/doc/contract-" + o.getString("productOrderNo") + ".pdf"));
        d.put("contractUrl", docs.toJSONString());
        // For an order bought from a listing or one already sold (transferState "2"), the transfer
        // agreement comes first, followed by the purchase contract.
        if (o.get("fromListing") != null || "2".equals(o.getString("transferState"))) {
            JSONArray t = new JSONArray();
            t.add(obj("name", "转让协议", "url", API + "/page/doc/transfer-" + o.getString("productOrderNo") + ".pdf"));
            t.addAll(docs);
            d.put("transferContractUrl", t.toJSONString());
        }
        // Listings in state "0" add nothing. A sold listing dates from its deal, the others from
        // their creation.
        if (l != null && !"0".equals(l.getString("state"))) {
            boolean sold = "2".equals(l.getString("state"));
            d.put("productTransferResultVO", obj("createDate", day(sold ? l.getLongValue("dealTime") : l.getLongValue("createTime")),
                    "expireTime", fmt(l.getLongValue("expireTime")), "tradeAmount", l.getBigDecimal("tradeAmount").toPlainString()));
            if (sold) {
                d.put("transferDealTime", fmt(l.getLongValue("dealTime")));
                d.put("transferTradeAmount", l.getBigDecimal("tradeAmount").toPlainString());
            }
        }
        d.put("repaymentMethodCode", p.getString("repaymentMethodCode"));
        d.put("repaymentMethodName", Store.methodName(p.getString("repaymentMethodCode")));
        d.put("productExpectedRate", o.getBigDecimal("rate").toPlainString());
        d.put("freeAmount", o.getBigDecimal("freeAmount").toPlainString());
        // The amount paid is cost less the coupon deduction: 1000 − 20 = 980.
        d.put("payAmount", m(o.getBigDecimal("cost").subtract(o.getBigDecimal("freeAmount"))).toPlainString());
        d.put("createDate", fmt(o.getLongValue("createTime")));
        d.put("expirationDay", day(s.end(p)));
        return d;
    }

    static JSONObject cardItem(JSONObject c) {
        JSONObject b = s().bankOf(c);
        return obj("bankCardId", c.getString("id"), "bankCardNo", c.getString("cardNo"), "bankName", b.getString("bankName"),
                "bankCode", b.getString("bankCode"), "bankIcon", IMG + "bank/" + b.getString("bankCode") + ".png",
                "singleLimit", b.getBigDecimal("singleLimit"), "dailyLimit", b.getBigDecimal("dailyLimit"));
    }

    static String tail(JSONObject c) {
        // The last four characters; the number must have at least four.
        String n = c.getString("cardNo");
        return n.substring(n.length() - 4);
    }

    static String cardLine(JSONObject u) {
        // For users with a bound card only, as in deposits and cash.
        JSONObject c = s().card(u);
        return "银行卡：" + s().bankOf(c).getString("bankName") + " 尾号" + tail(c);
    }

    static long expire(StubServer.Req r) {
        try {
            // A new SimpleDateFormat on each call, because one instance is not safe to share
            // across threads. It reads in the server's default time zone and is lenient, so month
            // 13 rolls into the next year.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.need("expireTime", "上架结束日期")).getTime();
        } catch (java.text.ParseException e) {
            throw fail("上架结束日期格式不正确");
        }
    }

    /**
     * synchronized, so two first calls at once still make a single key. Only the Base64 X.509
     * public half is kept.
     */
    static synchronized String publicKey() throws Exception {
        if (publicKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // RSA with a 1024-bit modulus.
            g.initialize(1024);
            publicKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
        }
        return publicKey;
    }

    // ------------------------------------------------------------------ pages

    /** The bank's page behind a confirmUrl: shows the step, takes the trade password, performs it. */
    static String confirmPage(StubServer.Req r) {
        // An unknown ticket id gives the expired page instead of an error.
        JSONObject t = s().tickets.get(r.p("t"));
        if (t == null) return page("页面已失效", "<p>该页面已失效，请返回重新操作。</p>");
        // k[0] is the kind, k[1] the title and k[2] the code handed to fromJstoAndroid on
        // completion. The cancel button always sends '2'.
        String[] k = Store.kind(t.getString("kind"));
        String msg = "";
        // A failed POST falls through and shows the form again with the message above it.
        if ("POST".equals(r.method)) {
            try {
                String res = s().confirm(t.getString("id"), r.p("payPwd"), r.p("payPwd2"));
                return page(res, "<p>" + res + "</p><button onclick=\"window.local_obj.fromJstoAndroid('" + k[2] + "')\">完成</button>");
            } catch (StubServer.Fail f) {
                msg = "<p style=\"color:#d33\">" + esc(f.getMessage()) + "</p>";
            }
        }
        // A ticket already done shows only the finish button, so reloading cannot perform it twice
        // here.
        if (t.getBooleanValue("done")) return page(k[1], "<p>已完成</p><button onclick=\"window.local_obj.fromJstoAndroid('" + k[2] + "')\">完成</button>");
        // Opening an account and resetting the trade password set a new one, so both ask for it
        // twice.
        boolean set = k[0].equals("auth") || k[0].equals("payreset");
        return page(k[1], "<p>" + t.getString("desc") + "</p>" + msg + "<form method=\"post\" action=\"/page/confirm?t=" + t.getString("id") + "\">"
                + "<input type=\"password\" name=\"payPwd\" maxlength=\"6\" placeholder=\"" + (set ? "设置6位数字交易密码" : "请输入交易密码") + "\">"
                + (set ? "<input type=\"password\" name=\"payPwd2\" maxlength=\"6\" placeholder=\"再次输入交易密码\">" : "")
                + "<button type=\"submit\">确定</button></form><button onclick=\"window.local_obj.fromJstoAndroid('2')\">取消</button>");
    }

    /** Card binding page of a user (by extCode). */
    static String bindCardPage(StubServer.Req r) {
        JSONObject u = null;
        // Found by extCode in the path; if two users share one, the last in map order wins.
        for (JSONObject x : s().users.values()) if (x.getString("extCode").equals(r.tail)) u = x;
        if (u == null) return page("绑定银行卡", "<p>用户不存在</p>");
        if (!"1".equals(u.getString("status")))
            return page("绑定银行卡", "<p>请先完成实名开户。</p><button onclick=\"window.local_obj.fromJstoAndroid('2')\">返回</button>");
        String msg = "";
        if ("POST".equals(r.method)) {
            // Checked in order: no card yet, then the trade password, then the bind. The first
            // failure is shown on the form.
            try {
                if (s().card(u) != null) throw fail("您已绑定银行卡");
                s().checkPayPwd(u, r.p("payPwd"));
                s().bindCard(u, r.p("cardNo"), r.p("mobile"));
                return page("绑卡成功", "<p>绑卡成功</p><button onclick=\"window.local_obj.fromJstoAndroid('6')\">完成</button>");
            } catch (StubServer.Fail f) {
                msg = "<p style=\"color:#d33\">" + esc(f.getMessage()) + "</p>";
            }
        }
        JSONObject c = s().card(u);
        if (c != null) return page("绑定银行卡", "<p>已绑定：" + cardLine(u) + "</p><button onclick=\"window.local_obj.fromJstoAndroid('6')\">返回</button>");
        return page("绑定银行卡", "<p>持卡人：" + esc(u.getString("realName")) + "</p>" + msg + "<form method=\"post\">"
                + "<input name=\"cardNo\" placeholder=\"银行卡号\"><input name=\"mobile\" placeholder=\"银行预留手机号\">"
                + "<input type=\"password\" name=\"payPwd\" maxlength=\"6\" placeholder=\"交易密码\"><button type=\"submit\">绑定</button></form>");
    }

    static String invitePage(StubServer.Req r) {
        // The token parameter is tried first, then userId.
        JSONObject u = s().byToken(r.p("token"));
        if (u == null) u = s().users.get(r.p("userId"));
        if (u == null) return page("邀请好友", "<p>请先登录</p>");
        String link = "http://app.demo.example/api/1.0/member/h5/register/index?referralCode=" + u.getString("extCode");
        int n = 0;
        for (JSONObject x : s().users.values()) if (u.getString("id").equals(x.getString("referrer"))) n++;
        return page("邀请好友", "<p>我的邀请码：" + u.getString("extCode") + "</p><p>已邀请好友：" + n + "人</p><p>" + esc(link) + "</p>"
                + "<button onclick=\"window.local_obj.shareFriend('" + link + "')\">分享给微信好友</button>"
                + "<button onclick=\"window.local_obj.sharePengyouQuan('" + link + "')\">分享到朋友圈</button>");
    }

    static String productPage(StubServer.Req r, String title) {
        JSONObject p = s().products.get(r.p("productId"));
        if (p == null) throw fail("产品不存在");
        return page(title, "<table><tr><td>产品名称</td><td>" + esc(p.getString("productName")) + "</td></tr><tr><td>募集规模</td><td>"
                + p.getBigDecimal("productAmount").toPlainString() + "元</td></tr><tr><td>预期年化</td><td>" + p.getBigDecimal("productExpectedRate")
                + "%</td></tr><tr><td>期限</td><td>" + p.getString("productTerm") + "天</td></tr><tr><td>起息日</td><td>" + day(p.getLongValue("interestDay"))
                + "</td></tr><tr><td>还款方式</td><td>" + Store.methodName(p.getString("repaymentMethodCode")) + "</td></tr><tr><td>发行方</td><td>"
                + esc(p.getString("issuer")) + "</td></tr><tr><td>资金用途</td><td>" + esc(p.getString("fundsUse")) + "</td></tr></table>");
    }

    /** A one-page PDF naming the document. */
    static byte[] pdf(String name) {
        // Keeping only [A-Za-z0-9-] keeps the name ASCII and free of parentheses, which would end
        // the PDF string.
        String text = "Document " + name.replaceAll("[^A-Za-z0-9-]", "") + " - " + Store.fmt(s().now());
        // Length and the xref offsets count characters, which equal bytes only because the text is
        // ASCII written as ISO-8859-1.
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            // The byte offset of "N 0 obj", which xref must give for each object.
            at[i] = b.length();
            b.append(i + 1).append(" 0 obj").append(objs[i]).append("endobj\n");
        }
        int x = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        // Each xref entry is exactly 20 bytes: 10 digits, space, 5 digits, space, "n", space,
        // newline.
        for (int a : at) b.append(String.format("%010d 00000 n \n", a));
        b.append("trailer<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(x).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A plain image in one colour: banners (from seed) 750x300, bank logos 96x96, others 200x200. */
    static byte[] png(String name) throws Exception {
        // Set before any AWT use, so images can be drawn on a machine with no display.
        System.setProperty("java.awt.headless", "true");
        String color = null;
        for (Object o : s().seed.getJSONArray("banners")) if (name.equals(((JSONObject) o).getString("img"))) color = ((JSONObject) o).getString("color");
        for (Object o : s().seed.getJSONArray("banks"))
            if (name.equals("bank/" + ((JSONObject) o).getString("bankCode") + ".png")) color = ((JSONObject) o).getString("color");
        // Names starting with "banner" are 750x300, "bank/" names 96x96, and all others 200x200.
        int w = name.startsWith("banner") ? 750 : name.startsWith("bank/") ? 96 : 200, h = name.startsWith("banner") ? 300 : w;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // A seed colour must suit Color.decode, such as "#RRGGBB". A bank match wins over a banner
        // match. Without one, the colour comes from the low 24 bits of the name's hash, so a name
        // always gets the same colour.
        g.setColor(color != null ? Color.decode(color) : new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private NewRoutes() {
    }
}
