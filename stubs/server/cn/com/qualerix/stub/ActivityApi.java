// Stand-in for the shop's backend server: sign-in days, shake-to-win with prizes and points, member cards, feedback.
package cn.com.qualerix.stub;

import static cn.com.qualerix.stub.ShopServer.fmt;
import static cn.com.qualerix.stub.ShopServer.list;
import static cn.com.qualerix.stub.ShopServer.money;
import static cn.com.qualerix.stub.ShopServer.now;
import static cn.com.qualerix.stub.ShopServer.o;
import static cn.com.qualerix.stub.ShopServer.objects;
import static cn.com.qualerix.stub.ShopServer.ok;
import static cn.com.qualerix.stub.ShopServer.page;
import static cn.com.qualerix.stub.ShopServer.str;

import cn.com.qualerix.stub.ShopServer.Fail;
import cn.com.qualerix.stub.ShopServer.Req;
import cn.com.qualerix.stub.ShopServer.User;
import cn.com.qualerix.stub.ShopServer.UserCoupon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ActivityApi {
    private final ShopServer s;

    ActivityApi(ShopServer s) {
        this.s = s;
        s.routes.put("/v1/sign/info", this::signInfo);
        s.routes.put("/v1/sign/do_sign", this::sign);
        s.routes.put("/v1/shake/info", this::shakeInfo);
        s.routes.put("/v1/shake/do_shake", this::shake);
        s.routes.put("/v1/shake/user_win_list", this::winList);
        s.routes.put("/v1/shake/express_address", this::prizeAddress);
        s.routes.put("/v1/shake/share_record", this::shared);
        s.routes.put("/v1/shake/intergral_exchange", this::exchange);
        s.routes.put("/v2/card/is_verify/id", r -> list(List.of(cards(r.user()))));
        s.routes.put("/v2/card/verify/id", this::verifyId);
        s.routes.put("/v2/card/binding", this::bind);
        s.routes.put("/v2/user/card/register", this::cardRegister);
        s.routes.put("/v1/feedback/submit", this::feedback);
        s.routes.put("/v2/suggestion/list", r -> {
            User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (int i = u.feedback.size() - 1; i >= 0; i--) out.add(u.feedback.get(i));
            return page(r, out);
        });
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject signInfo(Req r) {
        User u = r.user();
        Map<String, List<String>> months = new LinkedHashMap<>();
        for (String d : u.signDays) {
            months.computeIfAbsent(d.substring(0, 6), k -> new ArrayList<>()).add(String.valueOf(Integer.parseInt(d.substring(6))));
        }
        List<JsonObject> records = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : months.entrySet()) {
            records.add(o("year_month", e.getKey(), "sign_days", String.join(",", e.getValue())));
        }
        JsonObject act = s.seed.getAsJsonObject("sign");
        return ShopServer.data(o("sign_record", records, "today_is_sign", u.signDays.contains(now("yyyyMMdd")) ? 1 : 0,
                "now_date", now("yyyy-MM-dd HH:mm:ss"), "activity_info", List.of(o("title", str(act, "title"), "content", str(act, "content")))));
    }

    private JsonObject sign(Req r) {
        User u = r.user();
        String today = now("yyyyMMdd");
        if (u.signDays.contains(today)) throw new Fail(0, "今天已经签到过了");
        u.signDays.add(today);
        int score = s.seed.getAsJsonObject("sign").get("score").getAsInt();
        u.score += score;
        return ok("签到成功，获得" + score + "积分");
    }

    // ---------------------------------------------------------------- shake

    private JsonObject shakeAct() { return s.seed.getAsJsonObject("shake"); }

    private int remaining(User u) { return shakeAct().get("free_times").getAsInt() + u.shakeExtra - u.shakeUsed; }

    private JsonObject winJson(JsonObject w) {
        return o("id", str(w, "id"), "prize_title", str(w, "prize_title"), "prize_type", str(w, "prize_type"),
                "name", str(w, "name"), "mobile", str(w, "mobile"), "address", str(w, "address"), "add_time", str(w, "add_time"));
    }

    private JsonObject shakeInfo(Req r) {
        User u = r.userOrNull();
        JsonObject a = shakeAct();
        List<JsonObject> wins = new ArrayList<>();
        if (u != null) for (int i = u.wins.size() - 1; i >= 0 && wins.size() < 5; i--) wins.add(winJson(u.wins.get(i)));
        return list(List.of(o("activity_id", str(a, "activity_id"), "title", str(a, "title"), "description", str(a, "description"),
                "background_image", str(a, "background_image"), "description_image", str(a, "description_image"),
                "image_url", str(a, "image_url"), "page_url", str(a, "page_url"), "download_url", str(a, "download_url"),
                "share_title", str(a, "share_title"), "share_tip", str(a, "share_tip"), "share_num", "1",
                "intergral_exchange", str(a, "intergral_exchange"), "free_times", str(a, "free_times"),
                "total_shake", String.valueOf(u == null ? 0 : u.shakeUsed),
                "remanent_times", String.valueOf(u == null ? a.get("free_times").getAsInt() : remaining(u)),
                "total_score", fmt(new BigDecimal(u == null ? 0 : u.score)), "win_total", String.valueOf(u == null ? 0 : u.wins.size()),
                "win_record", wins)));
    }

    private void checkActivity(Req r) {
        if (!str(shakeAct(), "activity_id").equals(r.s("shake_id"))) throw new Fail(0, "摇一摇活动不存在");
    }

    private JsonObject shake(Req r) {
        User u = r.user();
        checkActivity(r);
        if (remaining(u) <= 0) throw new Fail(0, "您的摇奖次数已用完");
        u.shakeUsed++;
        List<JsonObject> prizes = objects(shakeAct().getAsJsonArray("prizes"));
        int sum = 0;
        for (JsonObject p : prizes) sum += p.get("weight").getAsInt();
        int pick = ShopServer.RND.nextInt(sum);
        JsonObject prize = prizes.get(0);
        for (JsonObject p : prizes) {
            pick -= p.get("weight").getAsInt();
            if (pick < 0) { prize = p; break; }
        }
        String type = str(prize, "prize_type");
        String id = s.nextId();
        if (prize.has("score")) u.score += prize.get("score").getAsInt();
        if (prize.has("coupon_id")) {
            UserCoupon c = new UserCoupon();
            c.id = id;
            c.couponId = str(prize, "coupon_id");
            u.coupons.add(c);
        }
        if (!"0".equals(type)) {
            u.wins.add(o("id", id, "prize_title", str(prize, "prize_title"), "prize_type", type, "name", "", "mobile", "",
                    "address", "", "add_time", now("yyyy-MM-dd HH:mm:ss")));
        }
        return list(List.of(o("id", id, "prize_type", type, "prize_title", str(prize, "prize_title"),
                "prize_image", str(prize, "prize_image"), "remanent_times", String.valueOf(remaining(u)))));
    }

    private JsonObject winList(Req r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (int i = u.wins.size() - 1; i >= 0; i--) out.add(winJson(u.wins.get(i)));
        return page(r, out);
    }

    private JsonObject prizeAddress(Req r) {
        User u = r.user();
        for (JsonObject w : u.wins) {
            if (!str(w, "id").equals(r.s("id"))) continue;
            if (!"3".equals(str(w, "prize_type"))) throw new Fail(0, "该奖品无需填写收货地址");
            if (!str(w, "address").isEmpty()) throw new Fail(0, "收货地址已填写");
            String name = r.need("name", "请输入收货人姓名");
            String mobile = r.need("mobile", "请输入手机号");
            ShopServer.checkMobile(mobile);
            w.addProperty("name", name);
            w.addProperty("mobile", mobile);
            w.addProperty("address", r.s("area").replace("-", "") + r.need("address", "请输入详细地址"));
            return ok("收货地址已提交，奖品将尽快寄出");
        }
        throw new Fail(0, "中奖记录不存在");
    }

    private JsonObject shared(Req r) {
        User u = r.user();
        checkActivity(r);
        String today = now("yyyyMMdd");
        if (today.equals(u.shareDay)) return ok("分享成功");
        u.shareDay = today;
        u.shakeExtra++;
        return ok("分享成功，获得1次摇奖机会");
    }

    private JsonObject exchange(Req r) {
        User u = r.user();
        checkActivity(r);
        int n = r.i("exchange", 0);
        if (n < 1) throw new Fail(0, "兑换次数不正确");
        int cost = money(str(shakeAct(), "intergral_exchange")).intValue() * n;
        if (u.score < cost) throw new Fail(0, "积分不足");
        u.score -= cost;
        u.shakeExtra += n;
        return ok("积分兑换成功");
    }

    // ---------------------------------------------------------------- member cards

    private JsonObject cardJson(JsonObject c) {
        return o("card_no", str(c, "card_no"), "card_name", str(c, "card_name"), "score", str(c, "score"),
                "mobile", str(c, "mobile"), "id_no", str(c, "id_no"), "is_binding_type", str(c, "is_binding_type"));
    }

    /** The BindCardList the card screen reads for this user. */
    private JsonObject cards(User u) {
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> bound = new ArrayList<>();
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject c : objects(s.seed.getAsJsonArray("cards"))) {
            if (u.idNo.isEmpty() || !str(c, "id_no").equals(u.idNo)) continue;
            all.add(cardJson(c));
            (u.boundCards.contains(str(c, "card_no")) ? bound : free).add(cardJson(c));
        }
        return o("is_verify", u.idNo.isEmpty() ? "0" : "1", "is_binding", u.boundCards.isEmpty() ? "0" : "1",
                "mobile", u.mobile, "id_no", u.idNo, "msg", "", "card_list", all, "bind_card_list", bound,
                "no_bind_card_list", free, "bind_msg", "已绑定积分卡" + bound.size() + "张", "no_bind_msg", "未绑定积分卡" + free.size() + "张");
    }

    private JsonObject verifyId(Req r) {
        User u = r.user();
        String id = r.need("id_no", "请输入身份证号");
        if (!id.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) throw new Fail(0, "身份证号格式不正确");
        if (s.find("cards", "id_no", id) == null) throw new Fail(0, "未找到该身份证号的积分卡");
        u.idNo = id;
        return list(List.of(cards(u)));
    }

    private JsonObject bind(Req r) {
        User u = r.user();
        List<String> nos = new ArrayList<>();
        for (String no : r.need("card_no", "请选择要绑定的积分卡").split(",")) {
            JsonObject c = s.find("cards", "card_no", no.trim());
            if (c == null || !str(c, "id_no").equals(u.idNo) || !"0".equals(str(c, "is_binding_type"))) throw new Fail(0, "积分卡" + no + "不能绑定");
            nos.add(no.trim());
        }
        if (nos.size() < 2) throw new Fail(0, "至少选择两张积分卡才能绑定");
        u.boundCards.addAll(nos);
        return list(List.of(cards(u)));
    }

    private JsonObject cardRegister(Req r) {
        String id = r.need("id_no", "请输入会员卡号");
        String mobile = r.need("mobile", "请输入手机号");
        ShopServer.checkMobile(mobile);
        JsonObject card = null;
        for (JsonObject c : objects(s.seed.getAsJsonArray("cards"))) {
            if ((str(c, "card_no").equals(id) || str(c, "id_no").equals(id)) && str(c, "mobile").equals(mobile)) card = c;
        }
        if (card == null) throw new Fail(0, "未找到与该卡号和手机号匹配的会员卡");
        if (s.users.containsKey(mobile)) throw new Fail(0, "该手机号已注册");
        ShopServer.checkPassword(r.s("password"));
        s.checkCaptcha(mobile, r.s("captcha"));
        s.newUser(mobile, r.s("password")).idNo = str(card, "id_no");
        return ok("注册成功");
    }

    // ---------------------------------------------------------------- feedback

    private JsonObject feedback(Req r) {
        User u = r.user();
        String text = r.need("content", "请输入反馈内容");
        if (text.length() > 500) throw new Fail(0, "反馈内容不能超过500字");
        u.feedback.add(o("add_time", now("yyyy-MM-dd HH:mm:ss"), "content", text, "reply_list", new JsonArray()));
        return ok("感谢您的反馈");
    }
}
