/*
 * Collects candidate moves in two pools, neutral and others, and picks one at random among the
 * best of a pool. chooseBestNeutral ranks by getCleverStrategy and chooseBestOthers by
 * getNbPionsGainedFinal. Both keep every tie and draw uniformly from them. The two player ids and
 * their nbPionsBefore counts are kept for getNbPionsOrg and getNextPlayer.
 */
package com.prisanex.draggen.core;

import java.util.Random;
import java.util.Vector;

public class TreeOfChoices
	{
	/**
	 * Counts additions to both pools, so it matches their combined size only while nothing is
	 * added through the vectors the getters return, since those are the live lists.
	 */
	private int _nbChoices = 0;
	private Vector<Choice> _choicesOthers = new Vector<Choice>();
	private Vector<Choice> _choicesNeutral = new Vector<Choice>();
	
	private int _playerA;
	private int _playerB;
	private int _nbPionsBeforeA;
	private int _nbPionsBeforeB;
	
	public TreeOfChoices(int playerA_p, int playerB_p,
		int nbPionsBeforeA_p, int nbPionsBeforeB_p) {
		super();
		_playerA = playerA_p;
		_nbPionsBeforeA = nbPionsBeforeA_p;
		_playerB = playerB_p;
		_nbPionsBeforeB = nbPionsBeforeB_p;
	}

	public void addChoice(Choice choice_p)
		{
		_nbChoices++;
		_choicesOthers.add(choice_p);
		}
	
	public void addChoiceNeutral(Choice choice_p)
		{
		_nbChoices++;
		_choicesNeutral.add(choice_p);
		}
	
	public int getNbChoices()
		{
		return _nbChoices;
		}
	
	public Vector<Choice> getChoicesNeutral()
		{
		return _choicesNeutral;
		}
	
	public Vector<Choice> getChoicesOthers()
		{
		return _choicesOthers;
		}
	
	public int getPlayerA()
		{
		return _playerA;
		}
	
	public int getPlayerB()
		{
		return _playerB;
		}
	
	public int getNbPionsBefore_A()
		{
		return _nbPionsBeforeA;
		}
	
	public Choice chooseBestNeutral()
		{
		// With the floor at -10, a score of exactly -10 joins the empty list as a tie, and
		// anything lower is ignored; if every score is below -10, or the pool is empty, the method
		// returns null.
		int bestCleverStrategy = -10;
		Vector<Choice> choices = new Vector<Choice>();
		for (int i=0; i < _choicesNeutral.size(); i++)
			{
			int cleverStrategy = _choicesNeutral.get(i).getCleverStrategy();
			// Example: scores 3, 5, 5 make 3 the best first, then the first 5 replaces it with a
			// fresh list and the second 5 joins it, so one of the two 5s is drawn.
			if (cleverStrategy > bestCleverStrategy)
				{
				bestCleverStrategy = cleverStrategy;
				choices = new Vector<Choice>();
				choices.add(_choicesNeutral.get(i));
				}
			else if (cleverStrategy == bestCleverStrategy)
				{
				choices.add(_choicesNeutral.get(i));
				}
			}
		System.out.println("SIZE CHOIX RETENUS bestChoice neutral:" + choices.size());
		Random rand = new Random();
		return choices.size() == 0 ? null : choices.get(rand.nextInt(choices.size()));
		}
	
	public Choice chooseBestOthers()
		{
		// Only an empty pool returns null here; otherwise at least one gain must reach -20, or
		// choices stays empty and nextInt(0) throws IllegalArgumentException.
		if (_choicesOthers.size() == 0)
			return null;
		int bestNbTotalGained = -20;
		Vector<Choice> choices = new Vector<Choice>();
		for (int i=0; i < _choicesOthers.size(); i++)
			{
			int nbTotalGained = _choicesOthers.get(i).getNbPionsGainedFinal();
			if (nbTotalGained > bestNbTotalGained)
				{
				bestNbTotalGained = nbTotalGained;
				choices = new Vector<Choice>();
				choices.add(_choicesOthers.get(i));
				}
			else if (nbTotalGained == bestNbTotalGained)
				{
				choices.add(_choicesOthers.get(i));
				}
			}
		System.out.println("SIZE CHOIX RETENUS bestChoice others:" + choices.size());
		Random rand = new Random();
		return choices.get(rand.nextInt(choices.size()));
		}
	
	public int getNextPlayer(int player_p)
		{
		// Any id other than player A maps to A, so only A alternates to B.
		return player_p == _playerA ? _playerB : _playerA;
		}
	
	public int getNbPionsOrg(int player_p)
		{
		// Any id other than player A reads player B's count.
		return player_p == _playerA ? _nbPionsBeforeA : _nbPionsBeforeB;
		}
	}
