package app.store;

import f.d.a.a.b;

import s.l.c.j;

public final class BillingResultLogger implements b
{
    public static final BillingResultLogger instance;
    
    static {
        // One shared instance serves every call, since the class holds no state of its own.
        instance = new BillingResultLogger();
    }
    
    @Override
    public final void a(final f.d.a.a.g billingResult) {
        j.e(billingResult, "billingResult");
        final String debugMessage = billingResult.b;
        j.d(debugMessage, "billingResult.debugMessage");
    }
}
