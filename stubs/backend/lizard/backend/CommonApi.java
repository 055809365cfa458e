// Stand-in for the app's backend (the real one can't be had): uploads, feedback, regions, car models, addresses.
package lizard.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Uploads, feedback, regions, the car models and the user's service addresses. */
final class CommonApi {
	private static final String[] UPLOAD_DIRS = { null, "head", "car", "feed" };

	private CommonApi() {
	}

	static void register(Router r, final State s) {
		// Upload: keeps the file and returns its path with a leading "/" (callers drop the first char).
		r.register("common/upload", req -> {
			byte[] file = req.file("file");
			int type = req.intParam("imageType", 0);
			if (file == null || file.length == 0 || type < 1 || type >= UPLOAD_DIRS.length) {
				return Reply.fail(1);
			}
			boolean png = file.length > 3 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
			String path = "/upload/" + UPLOAD_DIRS[type] + "/" + s.nextId() + (png ? ".png" : ".jpg");
			s.uploads.put(path, file);
			return Reply.ok("data", path);
		});
		// Feedback, with or without a user (token optional).
		r.register("common/feed/add", req -> {
			String content = req.param("content");
			if (content == null || content.trim().isEmpty()) {
				return Reply.fail(1);
			}
			User u = req.user();
			s.feedback.add(Seed.map("content", content, "imagePath", req.has("imagePath") ? req.param("imagePath") : "",
					"resourceType", req.param("resourceType"), "userId", u == null ? 0 : u.id));
			return Reply.ok();
		});
		// Provinces, cities and districts.
		r.register("common/getAllAddr", req -> Reply.ok("data", s.regions));
		// E car brands and series (fetched over https on several host names).
		r.register("user/carModel/getAllCarModelAndSeries", req -> Reply.ok("data", s.carModels));
		// The user's addresses, the default one first.
		r.register("user/userAddr/findAllAddr", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			List<Object> mine = new ArrayList<Object>();
			for (int flag = 1; flag >= 0; flag--) {
				for (State.Address a : s.addresses) {
					if (a.userId == u.id && (a.commonFlag == 1) == (flag == 1)) {
						mine.add(a.toJson());
					}
				}
			}
			int size = req.intParam("size", 100);
			int from = Math.min(mine.size(), (Math.max(req.intParam("page", 1), 1) - 1) * size);
			return Reply.ok("data", mine.subList(from, Math.min(mine.size(), from + size)));
		});
		// Add: 2 something missing, 1 unknown service point, 3 duplicate. The first one is the default.
		r.register("user/userAddr/addAddr", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			boolean first = true;
			for (State.Address a : s.addresses) {
				first &= a.userId != u.id;
			}
			State.Address a = new State.Address(s.nextId(), u.id);
			a.commonFlag = first ? 1 : 0;
			Object error = fill(s, a, req);
			if (error != null) {
				return error;
			}
			s.addresses.add(a);
			return Reply.ok();
		});
		// Update (also toggles the default): same codes as add; commonFlag 1 clears the others.
		r.register("user/userAddr/updateAddr", req -> {
			User u = req.user();
			State.Address a = find(s, u, req.intParam("id", -1));
			if (a == null) {
				return Reply.fail(1);
			}
			State.Address edited = new State.Address(a.id, a.userId);
			edited.commonFlag = req.intParam("commonFlag", a.commonFlag) == 1 ? 1 : 0;
			Object error = fill(s, edited, req);
			if (error != null) {
				return error;
			}
			if (edited.commonFlag == 1) {
				for (State.Address other : s.addresses) {
					if (other.userId == u.id) {
						other.commonFlag = 0;
					}
				}
			}
			s.addresses.set(s.addresses.indexOf(a), edited);
			return Reply.ok();
		});
		// Delete.
		r.register("user/userAddr/delAddr", req -> {
			State.Address a = find(s, req.user(), req.intParam("id", -1));
			if (a == null) {
				return Reply.fail(1);
			}
			s.addresses.remove(a);
			return Reply.ok();
		});
	}

	/** Fills a from the request and its service point; returns the failure reply, or null. */
	private static Object fill(State s, State.Address a, Request req) {
		a.linkMan = req.param("linkMan");
		a.linkPhone = req.param("linkPhone");
		a.originalAddr = req.param("addr");
		a.netNodeId = req.intParam("netNodeId", -1);
		if (empty(a.linkMan) || empty(a.linkPhone) || a.originalAddr == null || a.netNodeId < 0) {
			return Reply.fail(2);
		}
		Map<String, Object> node = s.netNodes.get(a.netNodeId);
		if (node == null) {
			return Reply.fail(1);
		}
		for (State.Address other : s.addresses) {
			if (other.userId == a.userId && other.id != a.id && other.netNodeId == a.netNodeId
					&& other.originalAddr.equals(a.originalAddr) && other.linkMan.equals(a.linkMan)
					&& other.linkPhone.equals(a.linkPhone)) {
				return Reply.fail(3);
			}
		}
		a.addr = text(node.get("districtName")) + text(node.get("address"));
		a.cellNameStr = text(node.get("cellName")) + a.originalAddr;
		a.longitude = text(node.get("longitude"));
		a.latitude = text(node.get("latitude"));
		return null;
	}

	private static State.Address find(State s, User u, int id) {
		for (State.Address a : s.addresses) {
			if (u != null && a.userId == u.id && a.id == id) {
				return a;
			}
		}
		return null;
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static String text(Object v) {
		return v == null ? "" : String.valueOf(v);
	}
}
