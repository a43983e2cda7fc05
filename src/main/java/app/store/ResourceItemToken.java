/*
 * Guava TypeToken subclass fixing its type argument to ResourceItemInRealm.
 */
package app.store;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;
import com.google.common.reflect.TypeToken;

public final class ResourceItemToken extends TypeToken<ResourceItemInRealm>
{
}
