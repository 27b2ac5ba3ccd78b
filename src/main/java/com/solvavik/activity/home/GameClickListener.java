/*
 * Opens the screen for one game row of the home lists. Games with hasSpecialUI() go to
 * JogoEspecificoActivity with their two modalidade ids, and any other game goes to JogoActivity
 * with its id and the whole DisplayJogo. The clicked view is passed along too, and a null game
 * makes the click do nothing.
 */
package com.solvavik.activity.home;

import android.os.Bundle;
import android.view.View;

import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.models.DisplayJogo;

class GameClickListener implements View.OnClickListener {

	final DisplayJogo game;
	final HomeFragment fragment;

	GameClickListener(HomeFragment fragment, DisplayJogo game) {
		this.fragment = fragment;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		if (game != null) {
			if (game.hasSpecialUI()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(
					"jogo_especifico_modalidade_evt_id",
					game.mModalidadeEvtId);
				bundle.putSerializable(
					"jogo_especifico_modalidade_id",
					game.mModalidadeIdFromServer);

				JogoEspecificoActivity.start(fragment.getActivity(), bundle);

			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("jogo_id", game.mJogoId);
				bundle.putSerializable("jogo_display", game);

				JogoActivity.start(fragment.getActivity(), bundle, v);
			}
		}
	}
}
