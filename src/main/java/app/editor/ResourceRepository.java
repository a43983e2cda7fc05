/*
 * Read-side contract for resource data keyed by body part type: category lists, and item lists
 * narrowed optionally by category name and favourites.
 */
package app.editor;

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;

import app.editor.config.BodyPartType;

import java.util.ArrayList;

public interface ResourceRepository
{
     ArrayList<ResourceCategoryInApp> getCategories(final BodyPartType parentCategory);
    
     ArrayList<ResourceItemInApp> getItems(final BodyPartType parentCategory, final String category, final boolean favouritesOnly);
}
