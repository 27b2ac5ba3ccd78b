package com.solvavik.update;

import com.google.gson.reflect.TypeToken;
import com.solvavik.models.UpdateResult;

import java.util.List;

/**
 * Subclass that keeps the generic List<UpdateResult> type for Gson at runtime.
 */
class UpdateListTypeToken extends TypeToken<List<UpdateResult>> {
}
