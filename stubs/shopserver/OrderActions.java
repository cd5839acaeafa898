// Part of the shop server stand-in: the order actions.
package shopserver;

final class OrderActions {

    private OrderActions() {
    }

    static void register(ShopServer s) {
    }
}
