/*
 * Receives the loaded list of DisplayJogo objects through one method.
 */
package com.solvavik.callback;

import com.solvavik.models.DisplayJogo;

import java.util.List;

public interface GameListCallback {
    void onGamesLoaded(List<DisplayJogo> displayJogos);
}
