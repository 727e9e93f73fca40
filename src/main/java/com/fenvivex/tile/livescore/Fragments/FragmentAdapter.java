/*
 * Supplies the pages of a view pager: the fragment placed at each tab position is chosen from the
 * screen name in nomeActivity and, for the "Coppa" screen, also from nomeFase. Each constructor
 * stores the header array, the screen name and a different set of values. getItem later reads only
 * the fields its branch needs, so a screen must be built with the constructor that sets those
 * fields. getCount and getPageTitle both read the header array, so its length sets the number of
 * tabs and its entries set their titles.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import viewmodel.ProfiloUtenteViewModel;

public class FragmentAdapter extends FragmentPagerAdapter {
	
/**
 * Tab titles. Its length is the page count, so a position with no case in getItem still gets a
 * tab, holding a blank fragment.
 */
private String[] headers=null;	
private ProfiloUtenteViewModel profiloVm;
/**
 * Chooses the branch in getItem. equals is called on it there, so it must be non-null before any
 * page is requested.
 */
private String nomeActivity;	
private String campionato;
private String idpartita;
/**
 * In the cup group pages this is the group name, lower-cased into file paths and filters, so "B"
 * becomes "grpb" in the path. Other screens pass other values through this same field.
 */
private String tipoFaseOGirone;
/**
 * Read only by the "Coppa" branch, to choose Main, Girone or Eliminazione, and by
 * "ProfiloSquadra". Only the six-argument constructor sets it.
 */
private String nomeFase;
private String stage;
private String idCalciatore;
private String idStatistiche;
private String link;
private String nome;
private String team1;
private String team2;
private String dataUtc;

/**
 * Sets only the headers and the screen name. This fits screens whose pages take no arguments, such
 * as "Notifiche", "News", "OggiLive", "Info" and "WidgetTutorial".
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity) {
super(fm);
this.headers=headers;
this.nomeActivity=nomeActivity;
}

/**
 * Adds the competition, which is read by most per-competition branches, for example "Campionato"
 * and "ClassificaLive".
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity, String campionato) {
	super(fm);
	this.headers=headers;
	this.nomeActivity=nomeActivity;
	this.campionato=campionato;
	}


/**
 * Adds a match id beside the competition. The "Video" branch passes this pair on.
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity, String campionato, String idpartita) {
	super(fm);
	this.headers=headers;
	this.nomeActivity=nomeActivity;
	this.campionato=campionato;
	this.idpartita=idpartita;
	}

/**
 * Parameter order here is nomeFase, tipoFaseOGirone, campionato, which differs from the field
 * order used elsewhere. Overloads are told apart only by the number of String arguments, so this
 * six-argument form is the one that feeds "Coppa", "ProfiloCalciatore" and "ProfiloSquadra".
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity, String nomeFase,String tipoFaseOGirone,String campionato) {
	super(fm);
	this.headers=headers;
	this.nomeActivity=nomeActivity;
	this.nomeFase=nomeFase;
	this.tipoFaseOGirone=tipoFaseOGirone;
	this.campionato=campionato;
	}

/**
 * Fills only the five fields that the "ProfiloCalciatoreDettaglio" page passes on unchanged.
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity, String stage,String idCalciatore,String idStatistiche,String link,String nome) {
	super(fm);
	this.headers=headers;
	this.nomeActivity=nomeActivity;
	this.stage=stage;
	this.idCalciatore=idCalciatore;
	this.idStatistiche=idStatistiche;
	this.link=link;
	this.nome=nome;
}

/**
 * Carries the match details for the "Live" screen, whose first page receives the teams, the match
 * id and the UTC date.
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity, String campionato, String team1,String team2,String idpartita,String dateUtc,String test) {
	super(fm);
	this.headers=headers;
	this.nomeActivity=nomeActivity;
	this.campionato=campionato;
	this.team1=team1;
	this.team2=team2;
	this.idpartita=idpartita;
	this.dataUtc=dateUtc;
}




/**
 * Holds the user-profile view model that every page of the "Bet" screen receives.
 */
public FragmentAdapter(FragmentManager fm,String[] headers,String nomeActivity,ProfiloUtenteViewModel profiloVm) {
	super(fm);
	this.headers=headers;
	this.nomeActivity=nomeActivity;
	this.profiloVm=profiloVm;
	
}


/**
 * Builds a new fragment on each call. A screen name with no branch, or a position with no case,
 * returns the blank Fragment created first.
 */
@Override
public Fragment getItem(int position) {
Fragment fragment = new Fragment();





// Cup screens: nomeFase chooses between the overview pages (Main), one group (Girone) and the
// knockout stage (Eliminazione). nomeFase must be set, because equals is called on it.
if(this.nomeActivity.equals("Coppa"))
{
	if(this.nomeFase.equals("Main")){
		switch(position)
		{
		
		
		case 0: fragment=FragmentLive.newInstance(this.campionato);
		break;	
		case 1: fragment=FragmentGironeFase.newInstance(this.campionato,"gironi");
		break;
		case 2: fragment=FragmentGironeFase.newInstance(this.campionato,"eliminazione");
		break;
		// The bronze and final pages read the same final-stages schedule file and differ only in
		// the stage argument.
		case 3: fragment=FragmentPartite.newInstance(this.campionato,"bronze","faseFinale","app/liveScore/"+this.campionato+"/schedule"+this.campionato+"finalstages-2012-2013.xml");
		break;
		case 4: fragment=FragmentPartite.newInstance(this.campionato,"final","faseFinale","app/liveScore/"+this.campionato+"/schedule"+this.campionato+"finalstages-2012-2013.xml");
		break;
		
		
		}
	
	}
	if(this.nomeFase.equals("Girone")){
		switch(position)
		{
		// The lower-cased group name goes into both the file path and the filter argument. The
		// competition name appears twice in the path, once as the folder and once as the file-name
		// prefix.
		case 0: fragment=FragmentClassifica.newInstance(this.campionato,"app/liveScore/"+this.campionato+"/"+this.campionato+"Classifica2012-2013grp"+this.tipoFaseOGirone.toLowerCase()+".xml",this.tipoFaseOGirone.toLowerCase());
		break;	
		case 1: fragment=FragmentPartite.newInstance(this.campionato,"",this.tipoFaseOGirone.toLowerCase(),"app/liveScore/"+this.campionato+"/schedule"+this.campionato+"grp"+this.tipoFaseOGirone.toLowerCase()+"-2012-2013.xml");
		break;
		case 2: fragment=FragmentMarcatori.newInstance(this.campionato,"app/liveScore/"+this.campionato+"/topScoresgrp"+this.tipoFaseOGirone.toLowerCase()+".xml",this.tipoFaseOGirone.toLowerCase(),"");
		break;
		case 3: fragment=FragmentLive.newInstance(this.campionato);
		
		
		}
	}
	if(this.nomeFase.equals("Eliminazione")){
		switch(position)
		{
		// tipoFaseOGirone, lower-cased, is used both as the stage and as the filter on the shared
		// final-stages schedule.
		case 0: fragment=FragmentPartite.newInstance(this.campionato,tipoFaseOGirone.toLowerCase(),tipoFaseOGirone.toLowerCase(),"app/liveScore/"+this.campionato+"/schedule"+this.campionato+"finalstages-2012-2013.xml");
		break;	
		case 1: 
			String url="";
			// Only "ChampionsLeague" reads a scorers file for the final stages; every other cup
			// reads its general topScores.xml.
			if(!this.campionato.equals("ChampionsLeague"))
			{
				url="app/liveScore/"+this.campionato+"/topScores.xml";
				
			}
			else
			{
				url="app/liveScore/"+this.campionato+"/topScoresfinalstages.xml";
			}

			fragment=FragmentMarcatori.newInstance(this.campionato,url,tipoFaseOGirone.toLowerCase(),"");
		break;
		case 2: fragment=FragmentLive.newInstance(this.campionato);
		

		}
	
	}
	if(this.nomeActivity.equals("Notifiche")){
		switch(position)
		{
		case 0: fragment=FragmentNotifiche.newInstance();
		break;
		


		}
	}

	
	
}else{
	// Only the first page gets the teams, match id and date; the other two pages are built from
	// the competition alone.
	if(this.nomeActivity.equals("Live")){
		switch(position)
		{
		
		
		case 0: fragment=FragmentDettaglioLive.newInstance(this.campionato,this.team1,this.team2,this.idpartita,this.dataUtc);
		break;	
		case 1: fragment=FragmentDettaglioLive.newInstance(this.campionato);
		break;
		case 2: fragment=FragmentDettaglioLive.newInstance(this.campionato);		
		
		}
	}
	else{
		if(this.nomeActivity.equals("Campionato")){
			switch(position)
			{
			
				
				case 0: fragment=FragmentLive.newInstance(this.campionato);
				break;	
				// League pages pass empty strings in the slots where the cup pages pass file paths
				// and group names.
				case 1: fragment=FragmentClassifica.newInstance(this.campionato,"","");
				break;
				case 2: fragment=FragmentPartite.newInstance(this.campionato,"","no","");
				break;
				case 3: fragment=FragmentMarcatori.newInstance(this.campionato,"","","");
				break;
				case 4: fragment=FragmentGialli.newInstance(this.campionato,"","","");
				break;
				case 5: fragment=FragmentRossi.newInstance(this.campionato,"","","");
				break;
			}

			
		}
		else
		{
			if(this.nomeActivity.equals("Notifiche")){
				switch(position)
				{
				
				
				case 0: fragment=FragmentNotifiche.newInstance();
				break;
				}
			}
			else
			{
				if(this.nomeActivity.equals("Video")){
					switch(position)
					{
						case 0: fragment=FragmentVideo.newInstance(this.campionato,this.idpartita);
						break;

					}
				}
				else
				{
					if(this.nomeActivity.equals("News")){
						switch(position)
						{
							case 0: fragment=FragmentNews.newInstance();
							break;
						}
						
					}
					else
					{
						if(this.nomeActivity.equals("ProfiloCalciatore")){
							switch(position)
							{
							// tipoFaseOGirone and campionato come from the six-argument
							// constructor, so a caller must put the player's values in those two
							// slots.
							case 0: fragment=FragmentBiografiaCalciatore.newInstance(this.tipoFaseOGirone,this.campionato);
							break;
							case 1: fragment=FragmentStatisticheCalciatore.newInstance(this.tipoFaseOGirone,this.campionato);
							break;		
							
							
							}
							
						}
						else
						{
							if(this.nomeActivity.equals("ProfiloCalciatoreDettaglio")){
								switch(position)
								{
								
								case 0: fragment=FragmentDettaglioStatisticheCalciatore.newInstance(this.stage,this.idCalciatore,this.idStatistiche,this.link,this.nome);
								break;		
								
								
								}
								
							}
							else
							{
									if(this.nomeActivity.equals("ProfiloSquadra")){
										switch(position)
										{
										// Team pages pass nomeFase as the first argument, unlike
										// the other screens, and use the shorter overloads of each
										// fragment.
										case 0: fragment=FragmentDettaglioClassifica.newInstance(this.nomeFase,this.tipoFaseOGirone,this.campionato);
										break;
										case 1: fragment=FragmentPartite.newInstance(this.nomeFase,this.campionato);
										break;
										case 2: fragment=FragmentMarcatori.newInstance(this.nomeFase,this.tipoFaseOGirone);
										break;
										case 3: fragment=FragmentGialli.newInstance(this.nomeFase,this.tipoFaseOGirone);
										break;
										case 4: fragment=FragmentRossi.newInstance(this.nomeFase,this.tipoFaseOGirone);
										break;
										}										
									}
									else
									{
											if(this.nomeActivity.equals("ClassificaLive")){
											switch(position)
											{
											case 0: fragment=FragmentClassifica.newInstance(this.campionato,"app/liveScore/"+this.campionato+"/"+this.campionato+"ClassificaLive2012-2013.xml","");
											break;

											}																			
										}
										else
										{
												if(this.nomeActivity.equals("OggiLive")){
												switch(position)
												{
												case 0: fragment=FragmentOggiLive.newInstance();
												break;

												}	
												
											}
											else
											{
													if(this.nomeActivity.equals("Bet")){
													switch(position)
													{
													// All four betting pages receive the same view model
													// reference held by this adapter.
													case 0: fragment=FragmentProfiloUtente.newInstance(this.profiloVm);
													break;
													case 1: fragment=FragmentUltimeScommesse.newInstance(this.profiloVm);
													break;
													case 2: fragment=FragmentOggiLive.newInstance(this.profiloVm);
													break;
													case 3: fragment=FragmentClassificaScommesse.newInstance(this.profiloVm);
													break;
													}																																									
												}
												else
												{
														if(this.nomeActivity.equals("BetImpostazioniMode")){
														switch(position)
														{
														case 0: fragment=FragmentBetImpostazioniMode.newInstance(this.campionato);
														break;
														}																																									
													}
													else
													{
															if(this.nomeActivity.equals("Info")){
															switch(position)
															{
															case 0: fragment=FragmentInfo.newInstance();
															break;
															}																																									
														}
														
														else
														{
															if(this.nomeActivity.equals("WidgetTutorial")){
																switch(position)
																{
																case 0: fragment=FragmentWidgetTutorial.newInstance();
																break;
																}
																
															}
														}
													}
											}
										}								
									}				
							}
						}
					}
				}
			}
		}
	}
}
}
return fragment;
}

@Override
	public int getCount() {
		// A null header array makes this throw, so every constructor must receive a real array.
		return headers.length;
	}
	   
	/**
	 * Titles come straight from headers, so position must lie within the array bounds.
	 */
	public CharSequence getPageTitle(int position) {
	  return headers[position];
	}
	
}
