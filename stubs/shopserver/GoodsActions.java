// Part of the shop server stand-in: the category and goods actions.
package shopserver;

final class GoodsActions {

    private GoodsActions() {
    }

    static void register(ShopServer s) {
        // type 0: goods categories, type 2: custom request tags
        s.on("categoryList", req -> ShopServer.array(s.find("category", "type", req.getIntValue("type"))));
    }
}
