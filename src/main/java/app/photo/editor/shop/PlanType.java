package app.photo.editor.shop;

/** The shop's plans, in tile order (ShopActivity switches on the ordinal). */
public enum PlanType {
    Week,
    Month,
    Year,
    Permanent
}
