/*
 * Routes of the stand-in server (see StubServer) for the older app version, in the reply shapes
 * its code parses: the member API under /api/1.0/member/ (app.demo.example, app.service.example,
 * app.service-host.example, app.mall-demo.example; {"status":"SUCCESS"|"FAIL","message","data"},
 * users named by their id, no token), the finance hosts' /app with data={"serviceCode":...}
 * ({"success":"true"|"false","msg":"<JSON text>"}), and the H5 pages the old screens open (product
 * detail and purchase, risk questionnaire, registration, agreement, the shop). Same Store as the
 * newer API.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stub.server.Store.IMG;
import static stub.server.Store.day;
import static stub.server.Store.m;
import static stub.server.Store.obj;
import static stub.server.StubServer.esc;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.page;
import static stub.server.StubServer.route;

final class OldRoutes {
    private static final String M = "/api/1.0/member/";

    private static Store s() {
        return StubServer.store;
    }

    /** Failure reply in the shape of the route's family (member JSON, finance JSON, or a page). */
    static Object failReply(StubServer.Req r, StubServer.Fail f) {
        if (r.path.startsWith(M) && !r.path.startsWith(M + "h5/")) return obj("status", "FAIL", "code", f.code, "message", f.getMessage());
        if (r.path.equals("/app")) return obj("success", "false", "code", f.code, "msg", f.getMessage());
        r.status = 200;
        return page("提示", "<p>" + esc(f.getMessage()) + "</p>");
    }

    static JSONObject ok(String msg, Object data) {
        JSONObject o = obj("status", "SUCCESS", "code", "200", "message", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    static JSONObject finance(Object payload) {
        return obj("success", "true", "code", "200", "msg", JSON.toJSONString(payload));
    }

    static JSONObject user(StubServer.Req r, String key) {
        JSONObject u = r.p(key) == null ? null : s().users.get(r.p(key));
        if (u == null) throw fail("用户不存在，请重新登录");
        return u;
    }

    static void register() {
        // ---------------------------------------------------------------- person
        route(M + "person/login", r -> {
            String phone = r.need("loginName", "手机号");
            JSONObject u = s().userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            int errors = s().pwdErrors.getOrDefault("login:" + phone, 0);
            if (errors >= 5) throw fail("locked");
            if (!u.getString("password").equals(r.p("password"))) {
                s().pwdErrors.put("login:" + phone, errors + 1);
                throw fail(errors + 1 >= 5 ? "locked" : "登录密码错误，还可输入" + (4 - errors) + "次");
            }
            s().pwdErrors.remove("login:" + phone);
            return ok("登录成功", userBean(u));
        });
        route(M + "person/register", r -> {
            String phone = r.need("loginName", "手机号"), pwd = r.need("password", "密码");
            if (s().userByPhone(phone) != null) throw fail("该手机号已注册");
            if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z]).{6,16}")) throw fail("密码需为6-16位字母和数字组合");
            s().checkSms(phone, r.need("msnCode", "验证码"));
            return ok("注册成功", userBean(s().newUser(phone, pwd, r.p("referralCode"))));
        });
        route(M + "person/msn", r -> {
            String phone = r.need("mobileNumber", "手机号"), type = r.p("type");
            JSONObject u = s().userByPhone(phone);
            if (type == null && u != null) throw fail("该手机号已注册");
            if (("4".equals(type) || "3".equals(type) || "2".equals(type)) && u == null) throw fail("该手机号未注册");
            s().sendSms(phone, "OLD_" + (type == null ? "0" : type));
            return ok("已发送", null);
        });
        route(M + "person/info", r -> ok("查询成功", userBean(user(r, "id"))));
        route(M + "person/detailInfo", r -> ok("查询成功", userBean(user(r, "userId"))));
        route(M + "person/authenticationInfo", r -> ok("查询成功", userBean(user(r, "userId"))));
        route(M + "person/authentication", r -> {
            JSONObject u = user(r, "userId");
            String name = r.need("realName", "真实姓名"), idNo = r.need("idNo", "身份证号").toUpperCase();
            if (!idNo.matches("\\d{17}[\\dX]|\\d{15}")) throw fail("身份证号格式不正确");
            for (JSONObject o : s().users.values()) if (idNo.equals(o.getString("idNo")) && o != u) throw fail("该身份证号已认证");
            u.put("realName", name);
            u.put("idNo", idNo);
            u.put("idPhotos", r.files.size());
            s().ready(u);
            return ok("认证成功", null);
        });
        route(M + "person/editDetailInfo", r -> {
            JSONObject u = user(r, "id");
            for (String k : new String[]{"sex", "birthDate", "constellation", "hobby", "profession", "income"})
                if (r.p(k) != null) u.put(k, r.p(k));
            return ok("保存成功", userBean(u));
        });
        route(M + "person/loginNumber/reset/verify", r -> {
            String phone = r.need("mobile", "手机号");
            JSONObject u = s().userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (u.getString("idNo") != null && !u.getString("idNo").equalsIgnoreCase(r.p("idNo"))) throw fail("身份证号与实名信息不一致");
            s().checkSms(phone, r.need("msnCode", "验证码"));
            s().verified.add("phone:" + phone);
            return ok("验证成功", null);
        });
        route(M + "person/loginNumber/reset", r -> {
            String phone = r.need("mobile", "新手机号"), old = r.need("oldMobile", "原手机号");
            JSONObject u = s().userByPhone(old);
            if (u == null) throw fail("用户不存在");
            if (s().userByPhone(phone) != null) throw fail("该手机号已注册");
            s().checkSms(phone, r.need("msnCode", "验证码"));
            s().needVerified("phone:" + old);
            s().phones.remove(old);
            s().phones.put(phone, u.getString("id"));
            u.put("mobile", phone);
            s().message(u, "手机号已更换", "您的登录手机号已更换为" + phone + "。");
            return ok("手机号重置成功", null);
        });
        // ---------------------------------------------------------------- passwords
        route(M + "password/verifyForgetLoginPsw", r -> {
            String phone = r.need("mobile", "手机号");
            JSONObject u = s().userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (u.getString("idNo") != null && !u.getString("idNo").equalsIgnoreCase(r.p("idNo"))) throw fail("身份证号与实名信息不一致");
            s().checkSms(phone, r.need("msnCode", "验证码"));
            s().verified.add("login:" + phone);
            return ok("验证成功", null);
        });
        route(M + "password/verifyResetUserLoginPsw", r -> {
            String phone = r.need("mobile", "手机号");
            if (s().userByPhone(phone) == null) throw fail("该手机号未注册");
            s().checkSms(phone, r.need("msnCode", "验证码"));
            s().verified.add("login:" + phone);
            return ok("验证成功", null);
        });
        route(M + "password/verifyUserLoginPsw", r -> {
            JSONObject u = user(r, "userId");
            if (u.getString("idNo") != null && !u.getString("idNo").equalsIgnoreCase(r.p("idNo"))) throw fail("身份证号与实名信息不一致");
            s().checkSms(u.getString("mobile"), r.need("msnCode", "验证码"));
            s().verified.add("login:" + u.getString("mobile"));
            return ok("验证成功", null);
        });
        route(M + "password/forgetLoginPsw", r -> {
            JSONObject u = s().userByPhone(r.need("mobile", "手机号"));
            if (u == null) throw fail("该手机号未注册");
            setLoginPwd(u, r.need("newPsw", "新密码"));
            return ok("密码重置成功", null);
        });
        route(M + "password/setUserLoginPsw", r -> {
            setLoginPwd(user(r, "userId"), r.need("newPsw", "新密码"));
            return ok("密码设置成功", null);
        });
        route(M + "password/verifyUserPayPsw", r -> {
            JSONObject u = user(r, "userId"), c = s().card(u);
            if (u.getString("idNo") == null || !u.getString("idNo").equalsIgnoreCase(r.p("idNo"))) throw fail("身份证号与实名信息不一致");
            if (c != null && !c.getString("cardNo").equals(r.p("bcNo"))) throw fail("银行卡号与绑定的卡不一致");
            s().checkSms(u.getString("mobile"), r.need("msnCode", "验证码"));
            s().verified.add("pay:" + u.getString("id"));
            return ok("验证成功", null);
        });
        route(M + "password/setUserPayPsw", r -> {
            JSONObject u = user(r, "userId");
            String pwd = r.need("newPsw", "支付密码");
            if (!pwd.matches("\\d{6}")) throw fail("支付密码为6位数字");
            if (u.getString("payPwd") != null) s().needVerified("pay:" + u.getString("id"));
            u.put("payPwd", pwd);
            s().ready(u);
            return ok("支付密码设置成功", null);
        });
        route(M + "password/validatePayPsw", r -> {
            JSONObject u = user(r, "userId");
            String key = "pay:" + u.getString("id");
            int errors = s().pwdErrors.getOrDefault(key, 0);
            if (errors >= 5) throw fail("locked");
            if (u.getString("payPwd") == null) throw fail("请先设置支付密码");
            if (!u.getString("payPwd").equals(r.p("psw"))) {
                s().pwdErrors.put(key, errors + 1);
                throw fail("支付密码错误，还可输入" + (4 - errors) + "次");
            }
            s().pwdErrors.remove(key);
            return ok("密码验证成功", null);
        });
        route(M + "system/version/get", r -> {
            JSONObject v = s().oldVersion;
            return ok("查询成功", obj("versionId", v.get("versionId"), "versionName", v.get("versionName"), "url", v.get("url"), "remarks", v.get("remarks")));
        });
        // ---------------------------------------------------------------- trade
        route(M + "trade/shopIndex", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object o : s().seed.getJSONObject("old").getJSONArray("shop")) {
                JSONObject g = ((JSONObject) o).clone();
                g.put("goodsImg", IMG + g.getString("goodsImg"));
                l.add(g);
            }
            return ok("查询成功", l);
        });
        route(M + "trade/cornerMark", r -> {
            JSONObject u = user(r, "userId");
            int paid = 0;
            for (JSONObject o : s().mallOrders) if (o.getString("userId").equals(u.getString("id"))) paid++;
            return ok("查询成功", obj("noMoneyCount", 0, "noFaHuoCount", paid, "noCommentCount", 0, "cancelCount", 0));
        });
        route(M + "trade/deposit", r -> {
            JSONObject u = user(r, "userId");
            checkCard(u, r.p("signFlowId"));
            JSONObject rc = s().newRecharge(u, r.money("amount", "充值金额"));
            s().deal(u, "10", "充值", "充值", rc.getBigDecimal("amount"), null, rc.getString("no"), null);
            rc.put("done", true);
            s().message(u, "充值成功", "您已成功充值" + rc.getBigDecimal("amount") + "元。");
            return ok("充值成功", null);
        });
        route(M + "trade/applyCash", r -> {
            JSONObject u = user(r, "userId");
            checkCard(u, r.p("signFlowId"));
            JSONObject c = s().newCash(u, r.money("amount", "提现金额"));
            s().deal(u, "20", "提现", "提现", null, c.getBigDecimal("amount"), c.getString("no"), null);
            c.put("done", true);
            s().message(u, "提现成功", "您已成功提现" + c.getBigDecimal("amount") + "元，手续费" + c.getBigDecimal("fee") + "元。");
            return ok("提现申请已提交", null);
        });
        route(M + "trade/tradeOrderList", r -> {
            JSONObject u = user(r, "userId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : s().deals)
                if (d.getString("userId").equals(u.getString("id"))) {
                    boolean in = d.getBigDecimal("incomeAmount").signum() > 0;
                    l.add(0, obj("fundsId", d.get("id"), "fundsName", d.get("fundsName"), "inOutType", in ? 1 : 2,
                            "incomeAmount", d.getBigDecimal("incomeAmount").doubleValue(), "payoutAmount", d.getBigDecimal("payoutAmount").doubleValue(),
                            "balance", d.getBigDecimal("balance").doubleValue(), "createdTime", d.getLongValue("time")));
                }
            int size = Math.max(1, r.i("pagesize", 10)), from = Math.min(l.size(), r.i("pageno", 0) * size);
            return ok("查询成功", obj("datalist", l.subList(from, Math.min(l.size(), from + size)), "total", l.size()));
        });
        // ---------------------------------------------------------------- bank cards
        route(M + "bankcard/getBankList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object o : s().seed.getJSONArray("banks")) {
                JSONObject b = (JSONObject) o;
                l.add(obj("bankCode", b.get("bankCode"), "bankName", b.get("bankName"), "bankIcon", IMG + "bank/" + b.getString("bankCode") + ".png"));
            }
            return ok("查询成功", l);
        });
        route(M + "bankcard/attribute", r -> {
            JSONObject b = s().bank(r.p("bcNo"));
            if (b == null) throw fail("无法识别该银行卡");
            return ok(b.getString("bankName") + "-储蓄卡", null);
        });
        route(M + "bankcard/bindindBankCard", r -> {
            JSONObject u = user(r, "userId");
            String cardNo = r.need("bcNo", "银行卡号"), mobile = r.need("mobile", "手机号");
            if (u.getString("realName") == null) throw fail("请先完成实名认证");
            if (s().card(u) != null) throw fail("您已绑定银行卡");
            JSONObject b = s().bank(cardNo);
            if (b != null && r.p("bankCode") != null && !b.getString("bankCode").equals(r.p("bankCode"))) throw fail("所选开户行与卡号不符");
            s().checkSms(mobile, r.need("msnCode", "验证码"));
            s().bindCard(u, cardNo, mobile);
            s().ready(u);
            return ok("绑定成功", null);
        });
        route(M + "bankcard/getBindBankCardList", r -> {
            JSONObject u = user(r, "id");
            List<JSONObject> l = cards(u);
            return ok("查询成功", obj("id", u.getString("id"), "bankCardCount", l.size(), "bankCardResultBO", l.isEmpty() ? null : l));
        });
        route(M + "bankcard/unBindBankCard", r -> {
            JSONObject u = user(r, "userId"), c = s().card(u);
            if (c == null || !c.getString("id").equals(r.p("signFlowId"))) throw fail("银行卡不存在");
            s().cards.remove(c.getString("id"));
            return ok("删除成功", null);
        });
        // ---------------------------------------------------------------- H5 pages of the member hosts
        route(M + "h5/register/agreement", r -> {
            JSONArray p = s().seed.getJSONObject("pages").getJSONArray("userProtocol");
            return page(p.getString(0), "<p>" + esc(p.getString(1)) + "</p>");
        });
        route(M + "h5/register/index", OldRoutes::registerPage);
        // ---------------------------------------------------------------- finance hosts
        route("/app", r -> {
            JSONObject d = JSON.parseObject(r.p("data") == null ? "{}" : r.p("data"));
            String code = d.getString("serviceCode");
            int page = Math.max(1, d.getIntValue("page")), limit = d.getIntValue("limit") <= 0 ? 10 : d.getIntValue("limit");
            if ("1007".equals(code)) {
                List<JSONObject> l = new ArrayList<>();
                JSONArray bs = s().seed.getJSONObject("old").getJSONObject("banners").getJSONArray(d.getString("bannerSubType"));
                for (Object o : bs == null ? new JSONArray() : bs) {
                    JSONObject b = (JSONObject) o;
                    l.add(obj("bannerTitle", b.get("title"), "bannerUrl", b.get("url"), "imgPath", IMG + b.getString("img")));
                }
                return finance(l);
            }
            if ("1004".equals(code) || "1005".equals(code)) {
                List<JSONObject> l = new ArrayList<>();
                String type = d.getString("productType");
                for (JSONObject p : s().products.values()) {
                    boolean presale = "0".equals(s().btnType(p));
                    if (presale != "1004".equals(code) || s().now() >= s().end(p) || type != null && !"ALL".equals(type) && !type.equals(p.getString("productType")))
                        continue;
                    l.add(obj("id", p.get("productId"), "productName", p.get("productName"), "productType", p.get("productType"),
                            "productTypeValue", p.get("productTypeName"), "publishArea", "1".equals(p.getString("newPeople")) || l.isEmpty() ? "1" : "2",
                            "expectedIncomeRate", p.getBigDecimal("productExpectedRate").toPlainString(),
                            "subscriptionStartAm", p.getIntValue("startAmount"), "productTerm", p.getIntValue("productTerm")));
                }
                return finance(Store.page(l, page, limit).get("list"));
            }
            JSONObject u = s().users.get(d.getString("userid"));
            if (u == null) throw fail("用户不存在");
            if ("1006".equals(code)) {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : s().ordersOf(u)) {
                    String st = s().orderState(o);
                    if ("2".equals(d.getString("status")) != ("11".equals(st) || !s().held(o))) continue;
                    l.add(obj("id", o.get("id"), "productName", s().product(o).get("productName"), "annualizedProfit", o.getBigDecimal("rate").toPlainString(),
                            "transactionAm", o.getBigDecimal("cost").toPlainString(), "productStatus", "6".equals(st) ? 5 : 6,
                            "tointerestDay", Math.max(0, (s().product(o).getLongValue("interestDay") - Store.midnight(s().now())) / Store.DAY)));
                }
                return finance(Store.page(l, page, limit).get("list"));
            }
            if ("1008".equals(code)) {
                BigDecimal month = BigDecimal.ZERO;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                for (JSONObject x : s().deals)
                    if (x.getString("userId").equals(u.getString("id")) && x.get("interest") != null && x.getLongValue("time") >= Store.midnight(c.getTimeInMillis()))
                        month = month.add(x.getBigDecimal("interest"));
                JSONObject info = NewRoutes.userInfo(u, null);
                return finance(obj("allRevenueAm", info.getBigDecimal("assetsTotle").toPlainString(), "monthRevenueAm", m(month).toPlainString(),
                        "totalRevenueAm", info.getBigDecimal("interestTotle").toPlainString()));
            }
            throw fail("未知的服务编号" + code);
        });
        route("/h5/prodApp/productDetail", OldRoutes::productPage);
        route("/h5/prodApp/toProductBuy", OldRoutes::productPage);
        route("/h5/prodApp/buy", r -> {
            JSONObject u = user(r, "memberid"), p = s().products.get(r.p("productId"));
            try {
                JSONObject o = s().buy(u, p, r.money("amount", "购买金额"), null, s().now(), true);
                return page("购买成功", "<p>您已成功购买" + esc(p.getString("productName")) + " " + o.getBigDecimal("principal") + "元，"
                        + day(p.getLongValue("interestDay")) + "起息。</p><button onclick=\"window.android.payAndroidover()\">完成</button>");
            } catch (StubServer.Fail f) {
                return page("购买失败", "<p>" + esc(f.getMessage()) + "</p><button onclick=\"window.android.charge()\">充值</button>"
                        + "<button onclick=\"window.android.risk()\">风险测评</button><button onclick=\"history.back()\">返回</button>");
            }
        });
        route("/h5/riskApp/evals", OldRoutes::riskPage);
        // ---------------------------------------------------------------- shop hosts
        route("/", OldRoutes::shopPage);
        route("/goods/*", OldRoutes::shopPage);
        route("/customer/*", OldRoutes::shopPage);
        route("/myshoppingmcart.html", OldRoutes::shopPage);
        route("/addresslist.html", OldRoutes::shopPage);
        route("/addresslist.htm", OldRoutes::shopPage);
        route("/mall/buy", OldRoutes::shopPage);
    }

    // ------------------------------------------------------------------ reply rows

    static JSONObject userBean(JSONObject u) {
        JSONObject info = NewRoutes.userInfo(u, null);
        List<JSONObject> c = cards(u);
        return obj("id", u.getString("id"), "loginName", u.getString("mobile"), "mobileNumber", u.getString("mobile"),
                "idCard", u.getString("idNo"), "realName", u.getString("realName"), "realStatus", u.getString("realName") == null ? 0 : 1,
                "sex", u.getString("sex"), "birthDate", u.getString("birthDate"), "constellation", u.getString("constellation"),
                "hobby", u.getString("hobby"), "profession", u.getString("profession"), "income", u.getString("income"),
                "riskType", u.getString("riskType"), "isUsePayPsw", u.getString("payPwd") != null, "balance", u.getBigDecimal("balance").toPlainString(),
                "financialBalance", m(info.getBigDecimal("assetsTotle").subtract(u.getBigDecimal("balance"))).toPlainString(),
                "extensionCode", u.getString("extCode"), "bankCardCount", c.size(), "bankCardResultBO", c.isEmpty() ? null : c);
    }

    static List<JSONObject> cards(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        JSONObject c = s().card(u);
        if (c != null) {
            JSONObject b = s().bankOf(c);
            l.add(obj("signFlowId", c.getString("id"), "userId", u.getString("id"), "accountUserName", u.getString("realName"),
                    "idCardNo", u.getString("idNo"), "bankCardNo", c.getString("cardNo"), "bankCardMobile", c.getString("mobile"),
                    "bankCode", b.getString("bankCode"), "bankName", b.getString("bankName"), "bankIcon", IMG + "bank/" + b.getString("bankCode") + ".png",
                    "bankType", "储蓄卡", "bindState", 1, "bindTime", c.getLongValue("bindTime"), "format", false,
                    "singleLimitAmount", b.getBigDecimal("singleLimit").doubleValue()));
        }
        return l;
    }

    static void checkCard(JSONObject u, String signFlowId) {
        JSONObject c = s().card(u);
        if (c == null || signFlowId != null && !signFlowId.equals(c.getString("id"))) throw fail("请先绑定银行卡");
    }

    static void setLoginPwd(JSONObject u, String pwd) {
        if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z]).{6,16}")) throw fail("密码需为6-16位字母和数字组合");
        s().needVerified("login:" + u.getString("mobile"));
        u.put("password", pwd);
        s().pwdErrors.remove("login:" + u.getString("mobile"));
    }

    // ------------------------------------------------------------------ pages

    /** Registration page behind the QR code / invite link (referralCode). */
    static String registerPage(StubServer.Req r) {
        String ref = r.p("referralCode") == null ? "" : r.p("referralCode"), msg = "";
        if ("POST".equals(r.method)) {
            try {
                if ("sms".equals(r.p("action"))) {
                    if (s().userByPhone(r.p("mobile")) != null) throw fail("该手机号已注册");
                    s().sendSms(r.p("mobile"), "H5_REGISTER");
                    msg = "验证码已发送";
                } else {
                    String phone = r.need("mobile", "手机号"), pwd = r.need("password", "密码");
                    if (s().userByPhone(phone) != null) throw fail("该手机号已注册");
                    if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z]).{6,16}")) throw fail("密码需为6-16位字母和数字组合");
                    s().checkSms(phone, r.need("code", "验证码"));
                    s().newUser(phone, pwd, ref);
                    return page("注册成功", "<p>注册成功，请下载App登录。</p>");
                }
            } catch (StubServer.Fail f) {
                msg = f.getMessage();
            }
        }
        return page("注册", "<p>" + esc(msg) + "</p><form method=\"post\"><input type=\"hidden\" name=\"referralCode\" value=\"" + esc(ref) + "\">"
                + "<input name=\"mobile\" value=\"" + esc(r.p("mobile")) + "\" placeholder=\"手机号\"><button name=\"action\" value=\"sms\">获取验证码</button>"
                + "<input name=\"code\" placeholder=\"验证码\"><input type=\"password\" name=\"password\" placeholder=\"登录密码(6-16位字母和数字)\">"
                + "<button name=\"action\" value=\"register\">注册</button></form><p>邀请码：" + esc(ref) + "</p>");
    }

    /** Product (or, with dataType=1, holding) page of the old product screen; buys through the android bridge. */
    static String productPage(StubServer.Req r) {
        if ("1".equals(r.p("dataType"))) {
            JSONObject o = s().orders.get(r.p("productId"));
            if (o == null) throw fail("资产不存在");
            JSONObject p = s().product(o), x = NewRoutes.orderItem(o);
            return page(p.getString("productName"), "<table><tr><td>投资金额</td><td>" + x.get("transactionAmount") + "元</td></tr><tr><td>预期收益</td><td>"
                    + x.get("interest") + "元</td></tr><tr><td>起息日</td><td>" + x.get("interestDay") + "</td></tr><tr><td>到期日</td><td>" + day(s().end(p))
                    + "</td></tr><tr><td>状态</td><td>" + ("6".equals(x.getString("productState")) ? "募集中" : "8".equals(x.getString("productState")) ? "计息中" : "已兑付")
                    + "</td></tr></table>");
        }
        JSONObject p = s().products.get(r.p("productId"));
        if (p == null) throw fail("产品不存在");
        String member = r.p("memberid") == null ? "" : r.p("memberid");
        return page(p.getString("productName"), "<table><tr><td>预期年化</td><td>" + p.getBigDecimal("productExpectedRate") + "%</td></tr><tr><td>期限</td><td>"
                + p.getString("productTerm") + "天</td></tr><tr><td>起投</td><td>" + p.getBigDecimal("startAmount").toPlainString() + "元</td></tr><tr><td>剩余可投</td><td>"
                + p.getBigDecimal("productAmount").subtract(p.getBigDecimal("collectAmount")).toPlainString() + "元</td></tr><tr><td>状态</td><td>" + s().btnTypeName(p)
                + "</td></tr></table><form method=\"post\" action=\"/h5/prodApp/buy\"><input type=\"hidden\" name=\"productId\" value=\"" + p.getString("productId")
                + "\"><input type=\"hidden\" name=\"memberid\" value=\"" + esc(member) + "\"><input name=\"amount\" placeholder=\"购买金额\"></form>"
                + "<button onclick=\"window.android.paybuy()\">立即购买</button><button onclick=\"window.android.charge()\">充值</button>"
                + "<script>function checkPassAndroidSuccess(pid, uid){var f=document.forms[0];f.memberid.value=uid;f.submit();}"
                + "function timefresh(){}</script>");
    }

    /** Risk questionnaire page (POSTed userid=...); the result goes back through android.showTop. */
    static String riskPage(StubServer.Req r) {
        JSONObject u = s().users.get(r.p("userid"));
        if (u == null) return page("风险测评", "<p>请先登录</p>");
        JSONArray qs = s().seed.getJSONArray("riskQuestions");
        if ("submit".equals(r.p("action"))) {
            int score = 0;
            for (int i = 0; i < qs.size(); i++) {
                String a = r.p("q" + i);
                if (a == null) return page("风险测评", "<p>请完成全部题目</p><button onclick=\"history.back()\">返回</button>");
                score += Integer.parseInt(qs.getJSONObject(i).getJSONArray("answerResult").getJSONObject(Integer.parseInt(a)).getString("score"));
            }
            for (Object o : s().seed.getJSONArray("oldRiskLevels")) {
                JSONObject lv = (JSONObject) o;
                if (score <= lv.getIntValue("max")) {
                    u.put("riskType", lv.getString("riskLv"));
                    String v = lv.getString("riskLvName") + "——" + score + "分";
                    return page("测评结果", "<p>您的风险承受类型：" + v + "</p><button onclick=\"window.android.showTop(0, '" + v + "')\">完成</button>");
                }
            }
        }
        StringBuilder b = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"userid\" value=\"" + u.getString("id")
                + "\"><input type=\"hidden\" name=\"action\" value=\"submit\">");
        for (int i = 0; i < qs.size(); i++) {
            JSONObject q = qs.getJSONObject(i);
            b.append("<p>").append(i + 1).append(". ").append(esc(q.getString("question"))).append("</p>");
            JSONArray as = q.getJSONArray("answerResult");
            for (int k = 0; k < as.size(); k++)
                b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(k).append("\">")
                        .append(esc(as.getJSONObject(k).getString("answer"))).append("</label><br>");
        }
        return page("风险测评", b.append("<button type=\"submit\">提交</button></form>").toString());
    }

    /** The shop (秀社): goods, buying with the balance after the app's pay-password check, orders. */
    static String shopPage(StubServer.Req r) {
        JSONObject u = s().users.get(r.p("key"));
        String key = u == null ? "" : u.getString("id"), q = "?key=" + key;
        JSONArray goods = s().seed.getJSONObject("old").getJSONArray("shop");
        if (r.path.equals("/mall/buy")) {
            if (u == null) throw fail("请先登录");
            JSONObject g = null;
            for (Object o : goods) if (((JSONObject) o).getString("goodsUrl").endsWith("/" + r.p("goods") + ".html")) g = (JSONObject) o;
            if (g == null) throw fail("商品不存在");
            BigDecimal price = g.getBigDecimal("goodsAmount");
            if (u.getBigDecimal("balance").compareTo(price) < 0)
                return page("余额不足", "<p>账户余额不足，请先充值。</p><button onclick=\"window.android.goReCharge(location.href)\">去充值</button>");
            s().deal(u, "50", "商城购物-" + g.getString("goodsTitle"), "购物", null, price, null, null);
            s().mallOrders.add(obj("id", s().next("S"), "userId", key, "goods", g.getString("goodsTitle"), "amount", price, "time", s().now()));
            return page("支付成功", "<p>订单已支付，等待发货。</p><a href=\"/customer/myorder-3-1.html" + q + "\">查看订单</a>");
        }
        StringBuilder b = new StringBuilder();
        String title;
        if (r.path.startsWith("/goods/")) {
            String id = r.tail.replace(".html", "");
            JSONObject g = null;
            for (Object o : goods) if (((JSONObject) o).getString("goodsUrl").endsWith("/" + r.tail)) g = (JSONObject) o;
            if (g == null) throw fail("商品不存在");
            title = g.getString("goodsTitle");
            b.append("<p>价格：").append(g.getString("goodsAmount")).append("元</p><form method=\"post\" action=\"/mall/buy\"><input type=\"hidden\" name=\"key\" value=\"")
                    .append(key).append("\"><input type=\"hidden\" name=\"goods\" value=\"").append(esc(id)).append("\"></form>")
                    .append("<button onclick=\"").append(u == null ? "window.android.showInfoFromJs('shop')" : "window.android.showKeyBroad()").append("\">立即购买</button>")
                    .append("<script>function checkPassSuccess(s){document.forms[0].submit();}function loginSuccess(id){location.href='?key='+id;}</script>");
        } else if (r.path.startsWith("/customer/myorder")) {
            title = "我的订单";
            boolean waiting = r.path.contains("-3-") || r.path.equals("/customer/myorder.html");
            int n = 0;
            for (JSONObject o : s().mallOrders)
                if (o.getString("userId").equals(key) && waiting) {
                    b.append("<p>").append(esc(o.getString("goods"))).append(" ").append(o.getBigDecimal("amount")).append("元 待发货 ")
                            .append(Store.fmt(o.getLongValue("time"))).append("</p>");
                    n++;
                }
            if (n == 0) b.append("<p>暂无订单</p>");
        } else if (r.path.startsWith("/customer/") || r.path.startsWith("/myshopping") || r.path.startsWith("/addresslist")) {
            title = r.path.contains("collections") ? "我的收藏" : r.path.contains("cart") ? "购物车" : "收货地址";
            b.append("<p>").append(title).append("为空</p>");
            if (title.equals("收货地址")) b.append("<input id=\"addr\" placeholder=\"收货人 手机号 详细地址\"><button onclick=\"window.android.returnAddress(document.getElementById('addr').value)\">使用该地址</button>");
        } else {
            title = "秀社商城";
            for (Object o : goods) {
                JSONObject g = (JSONObject) o;
                b.append("<p><a href=\"").append(g.getString("goodsUrl").replaceAll("^https?://[^/]+", "")).append(q).append("\">")
                        .append(esc(g.getString("goodsTitle"))).append("</a> ").append(g.getString("goodsAmount")).append("元</p>");
            }
            b.append("<script>function loginSuccess(id){location.href='?key='+id;}</script>");
        }
        return page(title, b.toString());
    }

    private OldRoutes() {
    }
}
