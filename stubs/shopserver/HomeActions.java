// Part of the shop server stand-in: the home actions.
package shopserver;

final class HomeActions {

    private HomeActions() {
    }

    static void register(ShopServer s) {
    }
}
