// Part of the shop server stand-in: the show actions.
package shopserver;

final class ShowActions {

    private ShowActions() {
    }

    static void register(ShopServer s) {
    }
}
