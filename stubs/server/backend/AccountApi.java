/*
 * Serves the account routes from the in-memory Store, while Backend holds the Store's lock around
 * each handler. Most failed checks throw Backend.refuse, which becomes a code-500 envelope with
 * HTTP 200. Verification codes are random six-digit strings kept in phoneCodes under
 * "phone|usage", and a newer code replaces an older one for the same key. bindAccount checks its
 * code without using it up, so an unknown phone can answer -1 and then retry with a password
 * before the code is consumed.
 */
package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import backend.Store.User;

/** Accounts: SMS codes, register, login (password, QQ, bind), password reset, phone change, profile. */
final class AccountApi {
    private static final Set<String> USAGES = Set.of("register", "forgetpassword", "bindaccount", "updateAccount");
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Store s) {
        this.s = s;
    }

    void register(Backend b) {
        b.on("/message/sendPhoneCode", this::sendPhoneCode);
        b.on("/auth/register", this::register);
        b.on("/auth/login", this::login);
        b.on("/auth/forgetPassword", this::forgetPassword);
        b.on("/auth/qqLogin", this::qqLogin);
        b.on("/auth/bindAccount", this::bindAccount);
        b.on("/auth/logout", this::logout);
        b.on("/user/updateAccount", this::updateAccount);
        b.on("/user/detail", r -> detail(r.user(), r.user()));
        b.on("/user/detail/{id}", this::otherDetail);
    }

    /** "86-13800000001": a dial code, a dash and 6 to 15 digits. */
    private static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("\\d{1,4}-\\d{6,15}")) throw Backend.refuse("手机号格式不正确");
        return phone;
    }

    private Object sendPhoneCode(Req r) {
        String phone = phone(r);
        String usage = r.need("usage", "缺少验证码用途");
        if (!USAGES.contains(usage)) throw Backend.refuse("验证码用途不正确");
        User owner = s.userByPhone(phone);
        if (usage.equals("register") && owner != null) throw Backend.refuse("该手机号已注册");
        if (usage.equals("forgetpassword") && owner == null) throw Backend.refuse("该手机号未注册");
        if (usage.equals("updateAccount") && owner != null) throw Backend.refuse("该手机号已被其他账号使用");
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.phoneCodes.put(phone + "|" + usage, code);
        // The code is printed to standard output and kept only in memory, where the real service
        // texts it to the phone.
        System.out.println("SMS code for " + phone + " (" + usage + "): " + code);
        return new Backend.Reply(null, "验证码已发送");
    }

    /** Checks a code sent for phone and usage; it is used up only when {@code consume}. */
    private void checkCode(String phone, String usage, String code, boolean consume) {
        if (code.isEmpty()) throw Backend.refuse("请输入验证码");
        String key = phone + "|" + usage;
        if (!code.equals(s.phoneCodes.get(key))) throw Backend.refuse("验证码错误或已失效");
        if (consume) s.phoneCodes.remove(key);
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 16) throw Backend.refuse("密码长度应为6-16位");
    }

    private Object register(Req r) {
        String phone = phone(r);
        String password = r.need("password", "请输入密码");
        checkPassword(password);
        if (s.userByPhone(phone) != null) throw Backend.refuse("该手机号已注册");
        checkCode(phone, "register", r.str("phoneCode"), true);
        newUser(phone, password, "", "");
        return new Backend.Reply(null, "注册成功");
    }

    /** A new account; without a nickname it is "用户" and the phone's last four digits. */
    private User newUser(String phone, String password, String nickName, String avatar) {
        User u = new User();
        u.id = s.nextId("user", s.users);
        u.phone = phone;
        u.password = password;
        u.nickName = nickName.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickName;
        u.avatar = avatar;
        s.users.add(u);
        return u;
    }

    /** The LoginInfo the app reads: token, userId, merchant (0/1), merchantId, isBind. */
    private Map<String, Object> loginInfo(User u, String registrationId) {
        if (!registrationId.isEmpty()) u.registrationId = registrationId;
        return Store.map("token", s.newToken(u), "userId", u.id, "merchant", u.merchantId > 0 ? 1 : 0,
                "merchantId", u.merchantId, "isBind", 0, "nickName", u.nickName, "avatar", u.avatar);
    }

    private Object login(Req r) {
        String userName = r.need("userName", "请输入手机号");
        String password = r.need("password", "请输入密码");
        User u = s.userByPhone(userName);
        if (u == null) throw Backend.refuse("该手机号未注册");
        if (!password.equals(u.password)) throw Backend.refuse("密码错误");
        return new Backend.Reply(loginInfo(u, r.str("registrationId")), "登录成功");
    }

    private Object forgetPassword(Req r) {
        String phone = phone(r);
        String password = r.need("password", "请输入新密码");
        checkPassword(password);
        User u = s.userByPhone(phone);
        if (u == null) throw Backend.refuse("该手机号未注册");
        checkCode(phone, "forgetpassword", r.str("code"), true);
        u.password = password;
        s.dropTokens(u);
        return new Backend.Reply(null, "密码已重置");
    }

    /** A QQ account already bound logs in (isBind 0); an unknown one must bind a phone first (isBind 1). */
    private Object qqLogin(Req r) {
        String unionid = r.need("unionid", "QQ授权信息缺失");
        for (User u : s.users) {
            if (unionid.equals(u.qqUnionId)) return new Backend.Reply(loginInfo(u, r.str("registrationId")), "登录成功");
        }
        return Store.map("isBind", 1);
    }

    /**
     * Binds a QQ/WeChat account to a phone. A registered phone binds and logs in; an unknown phone
     * answers -1 until the app sends a password, then a new account is made.
     */
    private Object bindAccount(Req r) {
        String phone = phone(r);
        String code = r.str("phoneCode");
        checkCode(phone, "bindaccount", code, false);
        String accountId = r.need("accountId", "第三方账号信息缺失");
        User u = s.userByPhone(phone);
        if (u == null) {
            String password = r.str("password");
            if (password.isEmpty()) throw new Backend.Refusal(-1, "该手机号未注册，请设置密码", 200);
            checkPassword(password);
            u = newUser(phone, password, r.str("nickName"), r.str("avatar"));
        }
        checkCode(phone, "bindaccount", code, true);
        if (r.num("accountType", 3) == 3) u.qqUnionId = accountId;
        return new Backend.Reply(loginInfo(u, r.str("registrationId")), "绑定成功");
    }

    private Object logout(Req r) {
        s.tokens.remove(r.token());
        return new Backend.Reply(null, "已退出登录");
    }

    private Object updateAccount(Req r) {
        User u = r.user();
        String phone = phone(r);
        User other = s.userByPhone(phone);
        if (other != null && other != u) throw Backend.refuse("该手机号已被其他账号使用");
        checkCode(phone, "updateAccount", r.str("phoneCode"), true);
        u.phone = phone;
        s.dropTokens(u);
        return new Backend.Reply(null, "手机号已更换，请重新登录");
    }

    private Object otherDetail(Req r) {
        User u = s.user(r.num("id", 0));
        if (u == null) throw Backend.refuse("用户不存在");
        return detail(u, r.userOrNull());
    }

    /** PersonalInfo as the app reads it; counts come from the state. */
    Map<String, Object> detail(User u, User viewer) {
        int markerNum = 0, manageType = 0;
        for (Store.Marker m : s.markers) {
            Store.Manager g = s.manager(m, u.id);
            if (g != null) {
                markerNum++;
                manageType = Math.max(manageType, g.manageType);
            }
        }
        Store.Live live = s.liveBy(u.id);
        double[] values = UserApi.values(s, u);
        return Store.map("id", u.id, "userId", u.id, "userName", u.phone, "phone", u.phone,
                "nickName", u.nickName, "avatar", u.avatar, "sign", u.sign, "gender", u.gender, "age", u.age,
                "birthday", u.birthday, "school", u.school, "company", u.company, "address", u.address, "area", u.area,
                "backgroundImage", u.backgroundImage,
                "cash", money(u.cash), "freezeCash", money(u.freezeCash), "coin", money(u.coin),
                "platformCurrency", money(u.coin), "nodeCurrency", money(values[0]), "advertCurrency", money(values[1]),
                "markerNum", String.valueOf(markerNum), "manageType", manageType,
                "fansCount", String.valueOf(s.fansCount(u.id)),
                "followCount", String.valueOf(s.follows.getOrDefault(u.id, Set.of()).size()),
                "isFollow", s.follows(viewer, u.id) ? 1 : 0, "isPrivate", u.isPrivate,
                "liveHouse", live == null ? 0 : live.markerId, "isLive", live != null && live.on ? 1 : 0, "autoPay", u.autoPay, "playBgm", u.playBgm,
                "merchant", u.merchantId > 0 ? 1 : 0, "merchantId", u.merchantId);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
