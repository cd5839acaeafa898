// Part of the shop server stand-in: the address actions.
package shopserver;

final class AddressActions {

    private AddressActions() {
    }

    static void register(ShopServer s) {
    }
}
