/*
 * In-memory state of the stand-in server (see StubServer): users, SMS codes, tokens, bank cards,
 * products, orders and their repayment plans, transfers, coupons, deal records, recharges,
 * withdrawals, messages, feedback and the pending "bank pages" (tickets) that finish a recharge,
 * withdrawal, purchase or account opening. Seeded from seed.json; both route files read and change
 * it through the methods here.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stub.server.StubServer.fail;

/**
 * Product sale and interest dates are computed from server start time, and seeded users are
 * replayed through newUser, openAccount, buy (with its checks skipped) and addListing, then
 * settled. Every balance change goes through deal, which also records a row carrying the new
 * balance. Nothing runs on a timer: settle, called from tick and after each seeded user, pays plan
 * entries whose time has passed and closes stale listings. Recharges, withdrawals and purchases
 * only move money once confirm performs their ticket, which checks the trade password and marks
 * the ticket done. A transfer clones the seller's order for the buyer, and settle then skips the
 * seller's copy.
 */
final class Store {
    static final long DAY = 86400000L;
    static final String API = "https://api.finapp.example", IMG = "http://api.finapp.example/img/";
    final JSONObject seed;
    /** What the older API's version check answers: the installed version (no offer) until StubServer.offerUpdateToOlderApp. */
    JSONObject oldVersion;
    final long t0 = System.currentTimeMillis();
    private final SecureRandom rnd = new SecureRandom();
    private int seq = 1000;

    final Map<String, JSONObject> users = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), listings = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(),
            cards = new LinkedHashMap<>(), recharges = new HashMap<>(), cashes = new HashMap<>(), tickets = new HashMap<>();
    final Map<String, String> phones = new HashMap<>(), tokens = new HashMap<>(), sms = new HashMap<>();
    final Map<String, Integer> pwdErrors = new HashMap<>();
    final List<JSONObject> deals = new ArrayList<>(), msgs = new ArrayList<>(), feedback = new ArrayList<>(), mallOrders = new ArrayList<>();
    /** Read marks "userId:messageId"; passed verification steps of the older API "step:userOrPhone". */
    final Set<String> read = new HashSet<>(), verified = new HashSet<>();

    Store(JSONObject seed) {
        this.seed = seed;
        oldVersion = seed.getJSONObject("oldAppVersion");
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = ((JSONObject) o).clone();
            p.put("saleStart", t0 + p.getLongValue("saleStartHours") * 3600000L);
            p.put("interestDay", midnight(p.getLongValue("saleStart") + p.getIntValue("raiseDays") * DAY));
            products.put(p.getString("productId"), p);
        }
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject n = ((JSONObject) o).clone();
            n.put("type", "1");
            n.put("time", t0 - n.getIntValue("daysAgo") * DAY);
            msgs.add(n);
        }
        for (Object o : seed.getJSONArray("users")) seedUser((JSONObject) o);
    }

    private void seedUser(JSONObject s) {
        JSONObject u = newUser(s.getString("mobile"), s.getString("password"), null);
        u.put("createTime", t0 - 60 * DAY);
        if (s.containsKey("realName")) {
            JSONObject c = s.getJSONObject("card");
            openAccount(u, s.getString("realName"), s.getString("idNo"), c.getString("cardNo"), c.getString("mobile"), s.getString("payPwd"));
        }
        u.put("risk", s.getString("risk"));
        u.put("riskType", s.getString("riskType"));
        if (s.containsKey("deposit")) {
            JSONObject r = obj("no", "RCG" + next(""), "userId", u.getString("id"), "amount", m(s.get("deposit")),
                    "cardId", card(u) == null ? null : card(u).getString("id"), "time", now(), "done", true);
            recharges.put(r.getString("no"), r);
            deal(u, "10", "充值", "充值", r.getBigDecimal("amount"), null, r.getString("no"), null);
        }
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : s.getJSONArray("orders") == null ? new JSONArray() : s.getJSONArray("orders")) {
            JSONObject so = (JSONObject) o;
            JSONObject p = products.get(so.getString("productId"));
            mine.add(buy(u, p, so.getBigDecimal("money"), null, Math.min(p.getLongValue("saleStart") + DAY, now()), false));
        }
        for (Object o : s.getJSONArray("listings") == null ? new JSONArray() : s.getJSONArray("listings")) {
            JSONObject sl = (JSONObject) o;
            addListing(u, mine.get(sl.getIntValue("order")), sl.getBigDecimal("tradeAmount"), now() + sl.getIntValue("expireDays") * DAY);
        }
        settle();
    }

    // ------------------------------------------------------------------ basics

    long now() {
        return System.currentTimeMillis();
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static long midnight(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static BigDecimal m(Object v) {
        return (v == null ? BigDecimal.ZERO : new BigDecimal(v.toString())).setScale(2, RoundingMode.HALF_UP);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** {"list": rows of page pageNum (1-based), "total": "n"}. */
    static JSONObject page(List<?> rows, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize), to = Math.min(rows.size(), from + pageSize);
        return obj("list", from < to ? new ArrayList<>(rows.subList(from, to)) : new ArrayList<>(), "total", "" + rows.size());
    }

    /** Keeps time-driven state current: repayments due, expired transfers and coupons. */
    void tick() {
        settle();
    }

    // ------------------------------------------------------------------ users, tokens, SMS

    JSONObject newUser(String mobile, String password, String referralCode) {
        if (phones.containsKey(mobile)) throw fail("该手机号已注册");
        String id = "" + (++seq);
        JSONObject u = obj("id", id, "mobile", mobile, "password", password, "status", "0", "balance", m(0),
                "extCode", "XC" + id, "createTime", now(), "sex", null, "birthDate", null, "profession", null,
                "hobby", null, "constellation", null, "income", null);
        if (referralCode != null)
            for (JSONObject o : users.values())
                if (referralCode.equalsIgnoreCase(o.getString("extCode"))) u.put("referrer", o.getString("id"));
        users.put(id, u);
        phones.put(mobile, id);
        for (Object o : seed.getJSONArray("newUserCoupons")) {
            JSONObject c = ((JSONObject) o).clone();
            c.put("id", next("C"));
            c.put("userId", id);
            c.put("validityTime", midnight(now() + c.getIntValue("validDays") * DAY + DAY) - 1000);
            c.put("state", "0");
            coupons.put(c.getString("id"), c);
        }
        message(u, "注册成功", "欢迎注册，新手红包已发放到您的账户，请在“我的-优惠券”中查看。");
        return u;
    }

    JSONObject userByPhone(String mobile) {
        String id = mobile == null ? null : phones.get(mobile);
        return id == null ? null : users.get(id);
    }

    JSONObject byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String login(JSONObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.getString("id"));
        return t;
    }

    JSONObject checkPassword(String mobile, String password) {
        JSONObject u = userByPhone(mobile);
        if (u == null) throw fail("该手机号未注册");
        if (!u.getString("password").equals(password)) throw fail("登录密码错误");
        return u;
    }

    String sendSms(String mobile, String template) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请正确输入手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(mobile, code);
        sms.put(mobile + "|" + template, code);
        StubServer.log("SMS to " + mobile + " (" + template + "): 验证码 " + code);
        return code;
    }

    /** Accepts the last code sent to the phone (any template) once. */
    void checkSms(String mobile, String code) {
        String c = mobile == null ? null : sms.get(mobile);
        if (c == null) throw fail("请先获取验证码");
        if (!c.equals(code)) throw fail("验证码错误");
        sms.remove(mobile);
    }

    JSONObject card(JSONObject u) {
        for (JSONObject c : cards.values()) if (c.getString("userId").equals(u.getString("id"))) return c;
        return null;
    }

    JSONObject bank(String cardNo) {
        if (cardNo != null)
            for (Object o : seed.getJSONArray("banks"))
                for (Object pre : ((JSONObject) o).getJSONArray("prefixes"))
                    if (cardNo.startsWith((String) pre)) return (JSONObject) o;
        return null;
    }

    JSONObject bindCard(JSONObject u, String cardNo, String mobile) {
        JSONObject b = bank(cardNo);
        if (cardNo == null || !cardNo.matches("\\d{16}|\\d{19}") || b == null) throw fail("暂不支持该银行卡，请更换");
        for (JSONObject c : cards.values()) if (c.getString("cardNo").equals(cardNo)) throw fail("该银行卡已被绑定");
        JSONObject c = obj("id", next("B"), "userId", u.getString("id"), "cardNo", cardNo, "mobile", mobile,
                "bankCode", b.getString("bankCode"), "bindTime", now());
        cards.put(c.getString("id"), c);
        return c;
    }

    void openAccount(JSONObject u, String name, String idNo, String cardNo, String mobile, String payPwd) {
        if (card(u) == null) bindCard(u, cardNo, mobile);
        u.put("realName", name);
        u.put("idNo", idNo);
        u.put("payPwd", payPwd);
        ready(u);
    }

    /** The account opens once name, ID number, bank card and trade password are all there. */
    void ready(JSONObject u) {
        if ("1".equals(u.getString("status")) || u.getString("realName") == null || card(u) == null || u.getString("payPwd") == null) return;
        u.put("status", "1");
        u.put("virtualAcctNo", "6236" + String.format("%015d", Long.parseLong(u.getString("id")) * 7919));
        message(u, "开户成功", "您的银行存管账户已开通，可以充值和投资了。");
    }

    /** Consumes a passed verification step, or refuses. */
    void needVerified(String key) {
        if (!verified.remove(key)) throw fail("请先完成身份验证");
    }

    void checkPayPwd(JSONObject u, String pwd) {
        if (u.getString("payPwd") == null) throw fail("请先设置交易密码");
        if (!u.getString("payPwd").equals(pwd)) throw fail("交易密码错误");
    }

    void message(JSONObject u, String title, String content) {
        msgs.add(obj("id", next("M"), "type", "2", "userId", u.getString("id"), "title", title, "content", content, "time", now()));
    }

    /** Messages of a type ("1" notices, "2" the user's system messages), newest first. */
    List<JSONObject> messages(JSONObject u, String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : msgs)
            if (n.getString("type").equals(type) && ("1".equals(type) || u != null && u.getString("id").equals(n.getString("userId"))))
                l.add(n);
        l.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return l;
    }

    int unread(JSONObject u) {
        int n = 0;
        for (String t : new String[]{"1", "2"})
            for (JSONObject x : messages(u, t)) if (!read.contains(u.getString("id") + ":" + x.getString("id"))) n++;
        return n;
    }

    void deal(JSONObject u, String type, String funds, String busi, BigDecimal income, BigDecimal payout, String orderNo, String outOrderNo) {
        u.put("balance", m(u.getBigDecimal("balance").add(m(income)).subtract(m(payout))));
        deals.add(obj("id", next("D"), "userId", u.getString("id"), "tradeTypeId", type, "fundsName", funds,
                "busiTypeName", busi, "incomeAmount", m(income), "payoutAmount", m(payout), "time", now(),
                "orderNo", orderNo, "outOrderNo", outOrderNo, "balance", u.getBigDecimal("balance")));
    }

    // ------------------------------------------------------------------ products

    /** "0" not yet on sale (count-down), "1" sold out / closed, "2" on sale. */
    String btnType(JSONObject p) {
        if (now() < p.getLongValue("saleStart")) return "0";
        if (p.getBigDecimal("collectAmount").compareTo(p.getBigDecimal("productAmount")) >= 0 || now() >= p.getLongValue("interestDay"))
            return "1";
        return "2";
    }

    String btnTypeName(JSONObject p) {
        switch (btnType(p)) {
            case "0":
                return "即将开售";
            case "1":
                return p.getBigDecimal("collectAmount").compareTo(p.getBigDecimal("productAmount")) >= 0 ? "已售罄" : "募集结束";
            default:
                return "立即投资";
        }
    }

    long end(JSONObject p) {
        return p.getLongValue("interestDay") + p.getIntValue("productTerm") * DAY;
    }

    static String methodName(String code) {
        switch (code) {
            case "2":
                return "按月付息，到期还本";
            case "3":
                return "按季付息，到期还本";
            case "4":
                return "半年付息，到期还本";
            default:
                return "一次性还本付息";
        }
    }

    static BigDecimal interest(BigDecimal amount, BigDecimal rate, int days) {
        return amount.multiply(rate).multiply(new BigDecimal(days)).divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }

    // ------------------------------------------------------------------ orders and repayment plans

    JSONObject product(JSONObject o) {
        return products.get(o.getString("productId"));
    }

    /** Repayment plan of an order: entries {time, interest, principal} from the interest day to the end. */
    List<JSONObject> plan(JSONObject o) {
        JSONObject p = product(o);
        long start = p.getLongValue("interestDay"), end = end(p);
        int term = p.getIntValue("productTerm"), step = "2".equals(p.getString("repaymentMethodCode")) ? 30
                : "3".equals(p.getString("repaymentMethodCode")) ? 90 : "4".equals(p.getString("repaymentMethodCode")) ? 180 : term;
        BigDecimal principal = o.getBigDecimal("principal"), rate = o.getBigDecimal("rate"), total = interest(principal, rate, term), sum = BigDecimal.ZERO;
        List<JSONObject> l = new ArrayList<>();
        for (int d = step; ; d += step) {
            boolean last = d >= term;
            BigDecimal i = last ? total.subtract(sum) : interest(principal, rate, step);
            sum = sum.add(i);
            l.add(obj("time", last ? end : start + d * DAY, "interest", i, "principal", last ? principal : m(0)));
            if (last) return l;
        }
    }

    /** What the holder still receives (entries from o.first on, interest plus principal). */
    BigDecimal payout(JSONObject o) {
        BigDecimal s = BigDecimal.ZERO;
        List<JSONObject> pl = plan(o);
        for (int i = o.getIntValue("first"); i < pl.size(); i++) s = s.add(pl.get(i).getBigDecimal("interest")).add(pl.get(i).getBigDecimal("principal"));
        return m(s);
    }

    /** "6" raising, "8" earning interest (or sold while the product runs), "11" paid back / ended. */
    String orderState(JSONObject o) {
        JSONObject p = product(o);
        if (now() < p.getLongValue("interestDay")) return "6";
        return (held(o) ? o.getIntValue("paid") < plan(o).size() : now() < end(p)) ? "8" : "11";
    }

    boolean held(JSONObject o) {
        return !"2".equals(o.getString("transferState"));
    }

    List<JSONObject> ordersOf(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : orders.values()) if (o.getString("userId").equals(u.getString("id"))) l.add(0, o);
        return l;
    }

    JSONObject orderByNo(String no) {
        for (JSONObject o : orders.values()) if (o.getString("productOrderNo").equals(no) || o.getString("id").equals(no)) return o;
        return null;
    }

    /** Pays due plan entries to the holders and ends transfers past their listing time. */
    void settle() {
        for (JSONObject o : orders.values()) {
            if (!held(o)) continue;
            List<JSONObject> pl = plan(o);
            for (int i = Math.max(o.getIntValue("paid"), o.getIntValue("first")); i < pl.size() && pl.get(i).getLongValue("time") <= now(); i++) {
                JSONObject e = pl.get(i);
                JSONObject u = users.get(o.getString("userId"));
                boolean last = i == pl.size() - 1;
                deal(u, "40", (last ? "回款-" : "收益-") + product(o).getString("productName"), last ? "到期回款" : "利息收益",
                        e.getBigDecimal("interest").add(e.getBigDecimal("principal")), null, null, o.getString("productOrderNo"));
                deals.get(deals.size() - 1).put("interest", e.getBigDecimal("interest"));
                u.put("interestTotle", m(u.getBigDecimal("interestTotle")).add(e.getBigDecimal("interest")));
                o.put("paid", i + 1);
                if (last) message(u, "回款到账", product(o).getString("productName") + "已到期，本息" + e.getBigDecimal("interest").add(e.getBigDecimal("principal")) + "元已回到账户余额。");
            }
        }
        for (JSONObject l : listings.values())
            if ("1".equals(l.getString("state")) && (l.getLongValue("expireTime") < now() || !"8".equals(orderState(orders.get(l.getString("orderId")))))) {
                l.put("state", "0");
                orders.get(l.getString("orderId")).put("transferState", null);
            }
    }

    /** Checks a purchase; returns the cash deduction of the coupon (0 without one). */
    BigDecimal checkBuy(JSONObject u, JSONObject p, BigDecimal money, JSONObject coupon) {
        if (p == null) throw fail("产品不存在");
        if (!"1".equals(u.getString("status"))) throw fail("请先开通银行存管账户");
        if (u.getString("risk") == null && u.getString("riskType") == null) throw fail("请先完成风险测评");
        if ("0".equals(btnType(p))) throw fail("产品尚未开售");
        if ("1".equals(btnType(p))) throw fail("产品" + btnTypeName(p));
        BigDecimal start = p.getBigDecimal("startAmount"), inc = p.getBigDecimal("incrementAmount");
        if (money.compareTo(start) < 0) throw fail("起投金额为" + start.toPlainString() + "元");
        if (money.subtract(start).remainder(inc).signum() != 0) throw fail("购买金额需按" + inc.toPlainString() + "元递增");
        if (money.compareTo(p.getBigDecimal("productAmount").subtract(p.getBigDecimal("collectAmount"))) > 0) throw fail("剩余可投金额不足");
        if ("1".equals(p.getString("newPeople"))) {
            if (!ordersOf(u).isEmpty()) throw fail("抱歉，仅限新用户首次投资时购买");
            if (money.compareTo(p.getBigDecimal("maxAmount")) > 0) throw fail("新手产品限购" + p.getBigDecimal("maxAmount").toPlainString() + "元");
        }
        BigDecimal free = BigDecimal.ZERO;
        if (coupon != null) {
            if (!u.getString("id").equals(coupon.getString("userId")) || !"0".equals(couponState(coupon))) throw fail("优惠券不可用");
            if (money.compareTo(coupon.getBigDecimal("minInvestment")) < 0 || p.getIntValue("productTerm") < coupon.getIntValue("minTerm"))
                throw fail("不满足优惠券使用条件");
            if ("1".equals(coupon.getString("type")) ? !"1".equals(p.getString("interestCoupon")) : !"1".equals(p.getString("redPacket")))
                throw fail("该产品不支持此优惠券");
            if ("0".equals(coupon.getString("type"))) free = m(coupon.getBigDecimal("worth").min(money));
        }
        if (u.getBigDecimal("balance").compareTo(money.subtract(free)) < 0) throw fail("您的余额不足，请充值");
        return free;
    }

    JSONObject buy(JSONObject u, JSONObject p, BigDecimal money, JSONObject coupon, long time, boolean check) {
        BigDecimal free = check ? checkBuy(u, p, money, coupon) : m(0);
        BigDecimal rate = p.getBigDecimal("productExpectedRate");
        if (coupon != null) {
            coupon.put("state", "1");
            if ("1".equals(coupon.getString("type"))) rate = rate.add(coupon.getBigDecimal("worth"));
        }
        String no = "PO" + day(time).replace("-", "") + next("");
        JSONObject o = obj("id", next(""), "productOrderNo", no, "userId", u.getString("id"), "productId", p.getString("productId"),
                "principal", m(money), "cost", m(money), "freeAmount", free, "rate", rate, "createTime", time, "first", 0, "paid", 0,
                "couponId", coupon == null ? null : coupon.getString("id"), "originNo", no);
        orders.put(o.getString("id"), o);
        p.put("collectAmount", m(p.getBigDecimal("collectAmount").add(money)));
        deal(u, "30", "购买-" + p.getString("productName"), "购买", null, money.subtract(free), null, no);
        message(u, "购买成功", "您已成功购买" + p.getString("productName") + " " + m(money) + "元，" + day(p.getLongValue("interestDay")) + "起息。");
        return o;
    }

    // ------------------------------------------------------------------ transfers

    int remainingDays(JSONObject o) {
        return (int) Math.max(0, (end(product(o)) - midnight(now())) / DAY);
    }

    /** Reference value of a held order: principal plus interest earned so far and not yet paid. */
    BigDecimal worth(JSONObject o) {
        JSONObject p = product(o);
        long from = p.getLongValue("interestDay");
        List<JSONObject> pl = plan(o);
        if (o.getIntValue("paid") > 0) from = pl.get(o.getIntValue("paid") - 1).getLongValue("time");
        int days = (int) Math.max(0, (midnight(now()) - from) / DAY);
        return m(o.getBigDecimal("principal").add(interest(o.getBigDecimal("principal"), o.getBigDecimal("rate"), days)));
    }

    long startTransfer(JSONObject o) {
        return product(o).getLongValue("interestDay") + seed.getJSONObject("fees").getIntValue("transferAfterDays") * DAY;
    }

    /** Quote for transferring an order at a price (price may be null). */
    JSONObject quote(JSONObject u, JSONObject o, BigDecimal price) {
        if (o == null || !o.getString("userId").equals(u.getString("id"))) throw fail("订单不存在");
        BigDecimal w = worth(o), min = m(o.getBigDecimal("principal").multiply(new BigDecimal("0.9"))), max = w;
        JSONObject q = obj("orderWorth", w, "minAmount", min, "maxAmount", max, "remainingPeriod", remainingDays(o),
                "productExpectedRate", o.getBigDecimal("rate"), "productOrderNo", o.getString("productOrderNo"), "id", o.getString("id"),
                "transferProductName", product(o).getString("productName") + "(转让)", "remainingInterest", m(payout(o).subtract(w)));
        if (price != null) {
            BigDecimal fee = m(price.multiply(seed.getJSONObject("fees").getBigDecimal("transferRate")));
            q.put("tradeAmount", m(price).toPlainString());
            q.put("transferCommission", fee);
            q.put("dealAmount", m(price.subtract(fee)));
            q.put("transferExpectedRate", transferRate(o, price));
        }
        return q;
    }

    BigDecimal transferRate(JSONObject o, BigDecimal price) {
        int days = Math.max(1, remainingDays(o));
        return payout(o).subtract(price).multiply(new BigDecimal(36500)).divide(price.multiply(new BigDecimal(days)), 2, RoundingMode.HALF_UP);
    }

    void checkTransfer(JSONObject u, JSONObject o, BigDecimal price, long expire) {
        JSONObject q = quote(u, o, price);
        if (!"1".equals(product(o).getString("transfer"))) throw fail("该产品不支持转让");
        if (!"8".equals(orderState(o)) || now() < startTransfer(o)) throw fail("当前不在可转让期内");
        if (o.getString("transferState") != null) throw fail("该资产已在转让中或已转让");
        if (price.compareTo(q.getBigDecimal("minAmount")) < 0 || price.compareTo(q.getBigDecimal("maxAmount")) > 0)
            throw fail("转让价格需在" + q.getBigDecimal("minAmount") + "~" + q.getBigDecimal("maxAmount") + "元之间");
        if (expire < now() || expire > midnight(now()) + 3 * DAY) throw fail("上架结束日期需在今天起3天内");
    }

    JSONObject addListing(JSONObject u, JSONObject o, BigDecimal price, long expire) {
        checkTransfer(u, o, price, expire);
        JSONObject q = quote(u, o, price);
        JSONObject l = obj("id", next(""), "transferOrderNo", "TO" + day(now()).replace("-", "") + next(""), "orderId", o.getString("id"),
                "sellerId", u.getString("id"), "tradeAmount", m(price), "commission", q.get("transferCommission"),
                "dealAmount", q.get("dealAmount"), "createTime", now(), "expireTime", expire, "state", "1");
        listings.put(l.getString("id"), l);
        o.put("transferState", "1");
        o.put("listingId", l.getString("id"));
        return l;
    }

    void cancelListing(JSONObject u, JSONObject o) {
        JSONObject l = o == null || !"1".equals(o.getString("transferState")) ? null : listings.get(o.getString("listingId"));
        if (l == null || !l.getString("sellerId").equals(u.getString("id"))) throw fail("该资产不在转让中");
        l.put("state", "0");
        o.put("transferState", null);
    }

    void checkTransferBuy(JSONObject u, JSONObject l) {
        if (l == null || !"1".equals(l.getString("state"))) throw fail("该转让已结束");
        if (l.getString("sellerId").equals(u.getString("id"))) throw fail("不能购买自己转让的产品");
        if (!"1".equals(u.getString("status"))) throw fail("请先开通银行存管账户");
        if (u.getString("risk") == null) throw fail("请先完成风险测评");
        if (u.getBigDecimal("balance").compareTo(l.getBigDecimal("tradeAmount")) < 0) throw fail("账户余额不足，请充值");
    }

    JSONObject transferBuy(JSONObject u, JSONObject l) {
        checkTransferBuy(u, l);
        JSONObject old = orders.get(l.getString("orderId")), seller = users.get(l.getString("sellerId"));
        JSONObject o = old.clone();
        o.put("id", next(""));
        o.put("productOrderNo", "PO" + day(now()).replace("-", "") + next(""));
        o.put("userId", u.getString("id"));
        o.put("cost", l.getBigDecimal("tradeAmount"));
        o.put("freeAmount", m(0));
        o.put("first", old.getIntValue("paid"));
        o.put("createTime", now());
        o.put("transferState", null);
        o.put("fromListing", l.getString("id"));
        orders.put(o.getString("id"), o);
        old.put("transferState", "2");
        l.put("state", "2");
        l.put("buyerId", u.getString("id"));
        l.put("dealTime", now());
        l.put("buyerOrderId", o.getString("id"));
        String name = product(old).getString("productName");
        deal(u, "30", "购买转让-" + name, "购买", null, l.getBigDecimal("tradeAmount"), null, o.getString("productOrderNo"));
        deal(seller, "40", "转让回款-" + name, "转让回款", l.getBigDecimal("dealAmount"), null, null, old.getString("productOrderNo"));
        message(u, "购买成功", "您已成功购买转让产品" + name + " " + l.getBigDecimal("tradeAmount") + "元。");
        message(seller, "转让成功", name + "已成功转让，" + l.getBigDecimal("dealAmount") + "元已到账。");
        return o;
    }

    // ------------------------------------------------------------------ coupons

    /** "0" unused, "1" used, "2" expired. */
    String couponState(JSONObject c) {
        return "1".equals(c.getString("state")) ? "1" : c.getLongValue("validityTime") < now() ? "2" : "0";
    }

    // ------------------------------------------------------------------ money in and out

    BigDecimal cashFee(BigDecimal amount) {
        JSONObject f = seed.getJSONObject("fees");
        if (amount.signum() <= 0) return m(0);
        return m(amount.multiply(f.getBigDecimal("cashRate")).max(f.getBigDecimal("cashMin")));
    }

    JSONObject bankOf(JSONObject card) {
        return bank(card.getString("cardNo"));
    }

    JSONObject newRecharge(JSONObject u, BigDecimal amount) {
        JSONObject c = card(u);
        if (!"1".equals(u.getString("status")) || c == null) throw fail("请先绑定银行卡");
        if (amount.compareTo(bankOf(c).getBigDecimal("singleLimit")) > 0) throw fail("输入金额超过单笔限额");
        JSONObject r = obj("no", "RCG" + next(""), "userId", u.getString("id"), "amount", amount, "cardId", c.getString("id"), "time", now(), "done", false);
        recharges.put(r.getString("no"), r);
        return r;
    }

    JSONObject newCash(JSONObject u, BigDecimal amount) {
        JSONObject c = card(u);
        if (!"1".equals(u.getString("status")) || c == null) throw fail("请先绑定银行卡");
        if (amount.compareTo(u.getBigDecimal("balance")) > 0) throw fail("输入金额超过可提现金额");
        if (amount.compareTo(cashFee(amount)) <= 0) throw fail("提现金额需大于手续费");
        JSONObject r = obj("no", "CCZ" + next(""), "userId", u.getString("id"), "amount", amount, "fee", cashFee(amount),
                "cardId", c.getString("id"), "time", now(), "channelOrderNo", "BK" + now(), "done", false);
        cashes.put(r.getString("no"), r);
        return r;
    }

    // ------------------------------------------------------------------ bank pages (tickets)

    /** A pending step finished on the bank's page; returns its address. */
    String ticket(String kind, JSONObject u, Object... kv) {
        JSONObject t = obj(kv);
        t.put("id", UUID.randomUUID().toString().replace("-", ""));
        t.put("kind", kind);
        t.put("userId", u.getString("id"));
        tickets.put(t.getString("id"), t);
        return API + "/page/confirm?t=" + t.getString("id");
    }

    static final String[][] KINDS = {
            // kind, page title, JS code the app's bridge acts on when done
            {"auth", "开通银行存管账户", "6"}, {"recharge", "充值", "3"}, {"cash", "提现", "4"}, {"buy", "确认购买", "1"},
            {"transferBuy", "购买转让产品", "1"}, {"payreset", "设置交易密码", "2"}, {"unbind", "解绑银行卡", "6"}};

    static String[] kind(String k) {
        for (String[] x : KINDS) if (x[0].equals(k)) return x;
        return KINDS[0];
    }

    /** Performs a ticket with the entered trade password (pwd2 repeats it where one is set). */
    String confirm(String id, String pwd, String pwd2) {
        JSONObject t = tickets.get(id);
        if (t == null || t.getBooleanValue("done")) throw fail("该页面已失效");
        JSONObject u = users.get(t.getString("userId"));
        String k = t.getString("kind"), res;
        if (k.equals("auth") || k.equals("payreset")) {
            if (pwd == null || !pwd.matches("\\d{6}")) throw fail("交易密码为6位数字");
            if (!pwd.equals(pwd2)) throw fail("两次输入的交易密码不一致");
        } else checkPayPwd(u, pwd);
        switch (k) {
            case "auth":
                if (card(u) != null && !card(u).getString("cardNo").equals(t.getString("cardNo"))) throw fail("已绑定其他银行卡");
                openAccount(u, t.getString("userName"), t.getString("idNo"), t.getString("cardNo"), t.getString("mobile"), pwd);
                res = "开户成功";
                break;
            case "payreset":
                u.put("payPwd", pwd);
                res = "交易密码设置成功";
                break;
            case "recharge": {
                JSONObject r = recharges.get(t.getString("no"));
                deal(u, "10", "充值", "充值", r.getBigDecimal("amount"), null, r.getString("no"), null);
                r.put("done", true);
                message(u, "充值成功", "您已成功充值" + r.getBigDecimal("amount") + "元。");
                res = "充值成功";
                break;
            }
            case "cash": {
                JSONObject r = cashes.get(t.getString("no"));
                if (r.getBigDecimal("amount").compareTo(u.getBigDecimal("balance")) > 0) throw fail("可提现金额不足");
                deal(u, "20", "提现", "提现", null, r.getBigDecimal("amount"), r.getString("no"), null);
                r.put("done", true);
                message(u, "提现成功", "您已成功提现" + r.getBigDecimal("amount") + "元，手续费" + r.getBigDecimal("fee") + "元。");
                res = "提现成功";
                break;
            }
            case "buy":
                buy(u, products.get(t.getString("productId")), t.getBigDecimal("money"), coupons.get(t.getString("couponId")), now(), true);
                res = "购买成功";
                break;
            case "transferBuy":
                transferBuy(u, listings.get(t.getString("listingId")));
                res = "购买成功";
                break;
            default: {
                JSONObject c = cards.get(t.getString("cardId"));
                if (c == null) throw fail("银行卡不存在");
                cards.remove(c.getString("id"));
                res = "解绑成功";
            }
        }
        t.put("done", true);
        return res;
    }
}
