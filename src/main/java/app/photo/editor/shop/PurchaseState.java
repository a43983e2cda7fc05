package app.photo.editor.shop;

/** What the user owns, as the shop lays it out: nothing, a subscription, the permanent item, both, or two subscriptions. */
public enum PurchaseState {
    None,
    Sub,
    InApp,
    Both,
    Duplicate
}
