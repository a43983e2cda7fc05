/*
 * Guava TypeToken subclass fixing its type argument to ResourceCategoryInRealm.
 */
package app.store;

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInRealm;
import com.google.common.reflect.TypeToken;

public final class ResourceCategoryToken extends TypeToken<ResourceCategoryInRealm>
{
}
