// Part of the shop server stand-in: the user actions.
package shopserver;

final class UserActions {

    private UserActions() {
    }

    static void register(ShopServer s) {
    }
}
