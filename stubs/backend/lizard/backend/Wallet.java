// Stand-in for the app's backend (the real one can't be had): balance, account records, red packets, promo codes, payments.
package lizard.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The balance, recharges, red packets and promo codes, and the payment contract: every outside payment is a {@link Trade} whose
 * number travels as out_trade_no in the Alipay pay string and as prepayid in the WeChat pay
 * object; GET pay/notify?out_trade_no=..&trade_status=TRADE_SUCCESS[&total_fee=..] settles it
 * exactly once. Nothing is credited or settled otherwise (except payments from the balance).
 */
final class Wallet {
	static final String NOTIFY_URL = "http://api.carwash.example:8080/yidaojia-app/pay/notify";
	static final long DAY = 24L * 60 * 60 * 1000;

	private Wallet() {
	}

	/** Part 3's records (State.wallet). */
	static final class Data {
		/** Account movements, in the form getNearestAccountDetail answers. */
		final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		final List<Code> codes = new ArrayList<Code>();
		final List<Packet> packets = new ArrayList<Packet>();
		final Map<String, Trade> trades = new LinkedHashMap<String, Trade>();
		final List<Cards.DiscountCard> discountCards = new ArrayList<Cards.DiscountCard>();
		final List<Cards.NumberCard> numberCards = new ArrayList<Cards.NumberCard>();
		final List<Cards.GoodsOrder> goodsOrders = new ArrayList<Cards.GoodsOrder>();
		/** Users who have received the seed discount cards. */
		final Set<Integer> cardsGiven = new HashSet<Integer>();
		final Random random = new Random();

		/**
		 * Seed red-packet codes (valid from 30 days ago to 60 days on unless named otherwise):
		 * LIZARD10 10 yuan, WASH5 5 yuan, LUCKY random 1-20 yuan, OLD2015 expired, SOON2099 not
		 * started, VOID01 withdrawn.
		 */
		Data() {
			long now = System.currentTimeMillis();
			codes.add(new Code(1, "LIZARD10", "蜥蜴侠10元红包", "0", 10, now - 30 * DAY, now + 60 * DAY, true));
			codes.add(new Code(2, "WASH5", "洗车5元红包", "0", 5, now - 30 * DAY, now + 60 * DAY, true));
			codes.add(new Code(3, "LUCKY", "随机红包(最高20元)", "1", 20, now - 30 * DAY, now + 60 * DAY, true));
			codes.add(new Code(4, "OLD2015", "过期红包", "0", 10, now - 90 * DAY, now - 30 * DAY, true));
			codes.add(new Code(5, "SOON2099", "未开始红包", "0", 10, now + 30 * DAY, now + 90 * DAY, true));
			codes.add(new Code(6, "VOID01", "已失效红包", "0", 10, now - 30 * DAY, now + 60 * DAY, false));
		}
	}

	/** A redeemable red-packet code; type "0" fixed money, "1" a random amount up to money. */
	static final class Code {
		final int id;
		final String code, content, type;
		final double money;
		final long start, end;
		final boolean enabled;

		Code(int id, String code, String content, String type, double money, long start, long end, boolean enabled) {
			this.id = id;
			this.code = code;
			this.content = content;
			this.type = type;
			this.money = money;
			this.start = start;
			this.end = end;
			this.enabled = enabled;
		}
	}

	/** A user's red packet; status 0 unused, 1 used (2 expired is computed). */
	static final class Packet {
		final int id, userId;
		final Code code;
		final double money, randomMoney;
		int status;

		Packet(int id, int userId, Code code, double money, double randomMoney) {
			this.id = id;
			this.userId = userId;
			this.code = code;
			this.money = money;
			this.randomMoney = randomMoney;
		}

		double value() {
			return code.type.equals("0") ? money : randomMoney;
		}

		int state() {
			return status == 0 && System.currentTimeMillis() > code.end ? 2 : status;
		}

		Map<String, Object> toJson() {
			return Seed.map("userRedPacketId", id, "redPacketId", code.id, "userId", userId, "content", code.content,
					"redPacketType", code.type, "money", money, "randomMoney", randomMoney, "status", state(),
					"startdate", Orders.date(code.start), "enddate", Orders.date(code.end));
		}
	}

	/** One outside payment: paid by payType 0 Alipay / 1 WeChat, settled by onPaid once. */
	static final class Trade {
		final String no;
		final double amount;
		final String subject;
		final int payType;
		final Runnable onPaid;
		final long created = System.currentTimeMillis();
		boolean paid;

		Trade(String no, double amount, String subject, int payType, Runnable onPaid) {
			this.no = no;
			this.amount = amount;
			this.subject = subject;
			this.payType = payType;
			this.onPaid = onPaid;
		}
	}

	static void register(Router r, final State s) {
		// The user's balance movements, newest first.
		r.register("user/accountDetail/getNearestAccountDetail", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			List<Object> mine = new ArrayList<Object>();
			for (Map<String, Object> rec : s.wallet.records) {
				if (rec.get("userId").equals(u.id)) {
					mine.add(0, rec);
				}
			}
			return Reply.ok("data", mine);
		});
		// A pending recharge; the balance grows when its payment is notified.
		r.register("user/recharge/add", req -> {
			final User u = req.user();
			final double price = req.doubleParam("price", 0);
			if (u == null || price <= 0) {
				return Reply.fail(1);
			}
			Trade t = trade(s, price, "余额充值", req.intParam("type", 0) == 1 ? 1 : 0,
					() -> change(s, u, price, "充值"));
			Map<String, Object> reply = Reply.ok();
			reply.putAll(payment(t));
			return reply;
		});
		// The payment services' notice: settles the trade once.
		r.register("pay/notify", req -> {
			Trade t = s.wallet.trades.get(req.param("out_trade_no"));
			String status = req.param("trade_status");
			if (t == null || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))
					|| (req.has("total_fee") && Math.abs(req.doubleParam("total_fee", -1) - t.amount) > 0.005)) {
				return Reply.fail(1);
			}
			if (!t.paid) {
				t.paid = true;
				t.onPaid.run();
			}
			return Reply.ok();
		});
		// Redeem a code: 2 no user, 1 unknown code, 4 withdrawn, 5 over, 6 not started, 3 redeemed.
		r.register("user/userRedPacket/addRedPacketToUser", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(2);
			}
			Code code = null;
			for (Code c : s.wallet.codes) {
				if (req.param("code") != null && c.code.equalsIgnoreCase(req.param("code").trim())) {
					code = c;
				}
			}
			long now = System.currentTimeMillis();
			int error = code == null ? 1 : !code.enabled ? 4 : now > code.end ? 5 : now < code.start ? 6 : 0;
			for (Packet p : s.wallet.packets) {
				error = error == 0 && p.userId == u.id && p.code == code ? 3 : error;
			}
			if (error != 0) {
				return Reply.fail(error);
			}
			double drawn = code.type.equals("0") ? 0 : round(1 + s.wallet.random.nextDouble() * (code.money - 1));
			s.wallet.packets.add(new Packet(s.nextId(), u.id, code, code.type.equals("0") ? code.money : 0, drawn));
			return Reply.ok();
		});
		// The user's red packets, newest first; status "0" = only the usable ones.
		r.register("user/userRedPacket/getAllRedPacket", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			List<Object> mine = new ArrayList<Object>();
			for (Packet p : s.wallet.packets) {
				if (p.userId == u.id && (!"0".equals(req.param("status")) || usable(p))) {
					mine.add(0, p.toJson());
				}
			}
			return Reply.ok("data", Home.page(mine, req.intParam("page", 1), req.intParam("size", 1000)));
		});
		// A friend's phone or promo code: -1 no user, 2 neither sent, 1 unknown/own, 3 one used already.
		r.register("user/userRedPacket/validateCouponCode", req -> {
			User u = req.user();
			String text = req.has("phone") ? req.param("phone") : req.param("code");
			if (u == null) {
				return Reply.fail(-1);
			}
			if (text == null || text.trim().isEmpty()) {
				return Reply.fail(2);
			}
			if (inviter(s, u, text) == null) {
				return Reply.fail(1);
			}
			return u.usedCouponCode.isEmpty() ? Reply.ok() : Reply.fail(3);
		});
	}

	/** The user who owns the promo code or phone text, if it is not u; null otherwise. */
	static User inviter(State s, User u, String text) {
		String t = text.trim();
		User owner = t.matches("1\\d{10}") ? s.user(t) : s.userByCouponCode(t);
		return owner == u ? null : owner;
	}

	/** u's red packet with that id when it is unused and within its dates, else null. */
	static Packet packet(State s, User u, int id) {
		for (Packet p : s.wallet.packets) {
			if (p.id == id && p.userId == u.id && usable(p)) {
				return p;
			}
		}
		return null;
	}

	private static boolean usable(Packet p) {
		long now = System.currentTimeMillis();
		return p.state() == 0 && now >= p.code.start;
	}

	/** Adds amount (negative to spend) to u's balance and records the movement. */
	static void change(State s, User u, double amount, String content) {
		u.umoney = round(u.umoney + amount);
		s.wallet.records.add(Seed.map("accountDetailId", s.nextId(), "userId", u.id, "content", content, "payAmount",
				round(amount), "accountBalance", u.umoney, "createDate", Orders.date(System.currentTimeMillis())));
	}

	/** Opens an outside payment of amount; onPaid runs under State's lock when it is notified. */
	static Trade trade(State s, double amount, String subject, int payType, Runnable onPaid) {
		Trade t = new Trade("LZ" + System.currentTimeMillis() + s.nextId(), round(amount), subject, payType, onPaid);
		s.wallet.trades.put(t.no, t);
		return t;
	}

	/** The reply keys for paying t: payString (Alipay, else "") and, for WeChat, payObject. */
	static Map<String, Object> payment(Trade t) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		String order = "partner=\"2088000000000000\"&seller_id=\"pay@carwash.example\"&out_trade_no=\"" + t.no
				+ "\"&subject=\"" + t.subject + "\"&body=\"" + t.subject + "\"&total_fee=\""
				+ String.format(Locale.US, "%.2f", t.amount) + "\"&notify_url=\"" + NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		m.put("payString", t.payType == 0 ? order + "&sign=\"" + sign(order) + "\"&sign_type=\"RSA\"" : "");
		if (t.payType == 1) {
			Map<String, Object> wx = Seed.map("appid", "wxcarwash00000001", "partnerid", "1900000109", "prepayid", t.no,
					"package", "Sign=WXPay", "noncestr", sign(t.no).replaceAll("[^A-Za-z0-9]", "").substring(0, 16),
					"timestamp", String.valueOf(t.created / 1000));
			wx.put("sign", sign(wx.toString()));
			wx.put("attach", "");
			wx.put("device_info", "");
			m.put("payObject", wx);
		}
		return m;
	}

	/** Stand-in signature: a digest of the text (nobody here checks it). */
	private static String sign(String text) {
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static double round(double yuan) {
		return Math.round(yuan * 100) / 100.0;
	}
}
