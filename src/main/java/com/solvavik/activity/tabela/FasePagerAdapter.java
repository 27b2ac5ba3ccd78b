package com.solvavik.activity.tabela;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.models.Fase;
import com.solvavik.models.Fase.FaseType;

import java.util.List;

public class FasePagerAdapter extends FragmentPagerAdapter {
	private List<Fase> fases;
	private TabelaFragment tabelaFragment;
	private FragmentManager fragmentManager;
	
	public FasePagerAdapter(FragmentManager fm, List<Fase> fases, TabelaFragment tabelaFragment) {
		super(fm);
		this.fragmentManager = fm;
		this.fases = fases;
		this.tabelaFragment = tabelaFragment;
	}
	
	/**
	 * Tag under which FragmentPagerAdapter files a page fragment, built from the pager's view id
	 * and the page's item id; with no pager it is empty and no fragment is found.
	 */
	private String makeFragmentTag(int index){
		if(this.tabelaFragment != null){
			return "android:switcher:" + this.tabelaFragment.viewPager.getId() + ":" + getItemId(index);
		}else
			return "";
	}
	
	@Override
	public Fragment getItem(int position) {
		// Positions outside the list get an empty TabelaJogosFragment instead of throwing.
		if(position >= 0 && position < this.fases.size()) {
			Fase fase = this.fases.get(position);
			
			// Only group phases get TabelaGruposFragment; a null phase falls through to
			// TabelaJogosFragment with a null phase.
			if(fase != null && (fase.mType == FaseType.GRUPO)) {
				TabelaGruposFragment tabelaGruposFragment = new TabelaGruposFragment();
				tabelaGruposFragment.setFase(fase);
				return tabelaGruposFragment;
			}
			
			TabelaJogosFragment tabelaJogosFragment = new TabelaJogosFragment();
			tabelaJogosFragment.updateFase(fase);
			return tabelaJogosFragment;
		}
		
		return new TabelaJogosFragment();
	}		
	
	/**
	 * Group pages are filed under ids of their own (below zero), so a page whose phase kind changed
	 * is built anew instead of re-attaching the other kind's fragment.
	 */
	@Override
	public long getItemId(int position) {
		Fase fase = this.fases.get(position);
		return fase != null && fase.mType == FaseType.GRUPO ? -1 - position : position;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
		// rebuilds all pages.
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		return this.fases != null ? this.fases.size() : 0;
	}        
	
	@Override
	public CharSequence getPageTitle(int position) {
		if(this.fases != null && position >= 0 && position < this.fases.size()) {
			return this.fases.get(position).mName;
		}
		
		return "";
	}
	
	/**
	 * Pushes the current phases into fragments already attached, found by tag; pages never created
	 * are skipped. Assumes fases is non-null whenever getCount is above zero.
	 */
	public void refreshFragments(){
		for(int i=0; i < this.getCount(); i++){
			String fragTag = makeFragmentTag(i);		
			//check if the fragment exist
			if(fragmentManager != null){
				Fragment frag = fragmentManager.findFragmentByTag(fragTag);
				if (frag != null && frag instanceof TabelaJogosFragment) {
					((TabelaJogosFragment) frag).updateFase(this.fases.get(i));
				} else if (frag != null && frag instanceof TabelaGruposFragment) {
					((TabelaGruposFragment) frag).updateFase(this.fases.get(i));
				}
			}
		}
	}

}
