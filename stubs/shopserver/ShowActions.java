// Part of the shop server stand-in: the show actions (the video, user posts, their comments and praises).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tables: {@code video} {id, videoUrl}; {@code show} {id, videoId, userId, nickName, avatar,
 * speechContents, speechImages, tsanNum, msgNum, speechAddtime}; {@code videoCollect} {userId,
 * videoId}; {@code comment} {id, speechId, userId, commentContents, commentAddtime}; {@code tsan}
 * {id, speechId, userId, tsanAddtime}. A show, comment or praise of a known user carries that
 * user's current nickName and avatar.
 */
final class ShowActions {

    /** Shows per page; small, so that the seeded shows fill more than one page. */
    static final int PAGE_SIZE = 2;

    private ShowActions() {
    }

    static void register(ShopServer s) {
        // the current video: the one added last
        s.on("shows", req -> {
            List<JSONObject> videos = s.table("video");
            if (videos.isEmpty())
                throw new ShopServer.Failure("暂无视频");
            JSONObject video = videos.get(videos.size() - 1);
            return Catalogue.row("id", video.getIntValue("id"), "videoUrl", video.getString("videoUrl"));
        });

        s.on("speechList", req -> page(s, s.find("show", "videoId", req.getIntValue("videoId")), req));

        s.on("userSpeech", req -> {
            JSONObject user = s.user(req);
            return page(s, s.find("show", "userId", user.getString("userID")), req);
        });

        s.on("collectAdd", req -> {
            JSONObject user = s.user(req);
            int videoId = req.getIntValue("videoId");
            if (s.first("video", "id", videoId) == null)
                throw new ShopServer.Failure("视频不存在");
            for (JSONObject row : s.find("videoCollect", "userId", user.getString("userID")))
                if (row.getIntValue("videoId") == videoId)
                    throw new ShopServer.Failure("您已收藏过该视频");
            s.table("videoCollect").add(Catalogue.row("userId", user.getString("userID"), "videoId", videoId));
            return new ShopServer.Reply("收藏成功", null);
        });

        // null data (returnCode 1) when there are none
        s.on("commentList", req -> {
            JSONObject show = show(s, req);
            List<JSONObject> comments = newestFirst(s.find("comment", "speechId", show.getString("id")), "commentAddtime");
            if (comments.isEmpty())
                return null;
            JSONArray out = new JSONArray();
            for (JSONObject c : comments) {
                JSONObject row = Catalogue.row("id", c.getString("id"), "nickName", null, "avatar", null,
                        "commentContents", c.getString("commentContents"), "commentAddtime", c.getLongValue("commentAddtime"));
                out.add(withUser(s, row, c.getString("userId")));
            }
            return out;
        });

        s.on("tsanList", req -> {
            JSONObject show = show(s, req);
            List<JSONObject> praises = newestFirst(s.find("tsan", "speechId", show.getString("id")), "tsanAddtime");
            if (praises.isEmpty())
                return null;
            JSONArray out = new JSONArray();
            for (JSONObject t : praises)
                out.add(withUser(s, Catalogue.row("nickName", null, "avatar", null), t.getString("userId")));
            return out;
        });

        s.on("commentAdd", req -> {
            JSONObject user = s.user(req);
            JSONObject show = show(s, req);
            String content = ShopServer.required(req, "content", "评论内容不能为空");
            s.table("comment").add(Catalogue.row("id", String.valueOf(s.nextId()), "speechId", show.getString("id"),
                    "userId", user.getString("userID"), "commentContents", content,
                    "commentAddtime", Long.parseLong(ShopServer.now())));
            show.put("msgNum", String.valueOf(show.getIntValue("msgNum") + 1));
            return new ShopServer.Reply("评论成功", null);
        });

        s.on("tsanAdd", req -> {
            JSONObject user = s.user(req);
            JSONObject show = show(s, req);
            for (JSONObject t : s.find("tsan", "speechId", show.getString("id")))
                if (user.getString("userID").equals(t.getString("userId")))
                    throw new ShopServer.Failure("您已经赞过了");
            s.table("tsan").add(Catalogue.row("id", String.valueOf(s.nextId()), "speechId", show.getString("id"),
                    "userId", user.getString("userID"), "tsanAddtime", Long.parseLong(ShopServer.now())));
            show.put("tsanNum", String.valueOf(show.getIntValue("tsanNum") + 1));
            return new ShopServer.Reply("点赞成功", null);
        });

        // images: the uploaded paths joined by commas, or absent
        s.on("speechAdd", req -> {
            JSONObject user = s.user(req);
            String content = ShopServer.required(req, "content", "内容不能为空");
            String images = req.getString("images");
            JSONObject show = Catalogue.row("id", String.valueOf(s.nextId()), "videoId", req.getIntValue("videoId"),
                    "userId", user.getString("userID"), "nickName", null, "avatar", null, "speechContents", content,
                    "speechImages", images == null ? "" : images, "tsanNum", "0", "msgNum", "0",
                    "speechAddtime", Long.parseLong(ShopServer.now()));
            withUser(s, show, user.getString("userID"));
            s.table("show").add(show);
            return new ShopServer.Reply("发布成功", null);
        });
    }

    /** The show named by speechId, or a Failure. */
    private static JSONObject show(ShopServer s, JSONObject req) throws ShopServer.Failure {
        JSONObject show = s.first("show", "id", req.getString("speechId"));
        if (show == null)
            throw new ShopServer.Failure("秀秀不存在");
        return show;
    }

    /** Page {@code page} (from 1) of the shows, newest first, each with its user's current name and avatar. */
    private static JSONArray page(ShopServer s, List<JSONObject> shows, JSONObject req) {
        JSONArray out = new JSONArray();
        for (JSONObject show : ShopServer.page(newestFirst(shows, "speechAddtime"), req.getIntValue("page"), PAGE_SIZE)) {
            JSONObject row = new JSONObject(true);
            row.putAll(show);
            out.add(withUser(s, row, row.getString("userId")));
        }
        return out;
    }

    /** Rows by time, newest first; among equal times the one added later first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows, String timeField) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue(timeField)).reversed());
        return sorted;
    }

    /** Sets nickName and avatar from the user row, when there is one (the nickName falls back to the username). */
    private static JSONObject withUser(ShopServer s, JSONObject row, String userId) {
        JSONObject user = s.first("user", "userID", userId);
        if (user != null) {
            row.put("nickName", ShopServer.displayName(user));
            row.put("avatar", user.getString("avatar"));
        }
        return row;
    }
}
