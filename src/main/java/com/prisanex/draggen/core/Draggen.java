package com.prisanex.draggen.core;

import java.util.Random;
import java.util.Vector;

/**
 * Draggen game core:
 * - the computer intelligence
 * - the game rules (eating pions, towers and rocks)
 * - the statistics of the finished games
 */
public class Draggen extends CommunDragForb {
    // --------------------------------------------------------------------
    // ----------------------------- CONSTANTS ----------------------------
    // --------------------------------------------------------------------

    // Offset added to the player value for a tower
    public static final int TOWER = 10;

    // --------------------------------------------------------------------
    // --------------------------- INSTANCE ATTRIBUTES --------------------
    // --------------------------------------------------------------------
    // Rock and tower still available, indexed by player
    public boolean _rockLeft[]= new boolean[5];
    /**
     * Indexed directly by player number 1..4, so index 0 belongs to no player.
     */
    public boolean _towerLeft[]= new boolean[5];
    private Random _rand= new Random();


    public Draggen(Ihm ihm_p) {
        super(ihm_p);
    }

    /**
     *  Create a new Thread playing the computer moves as long as the next player is a computer.
     *  _stopComputer=true when click on Undo
     */
    @Override
    public void computerMoveThread(final int player_p) {
        // Raised before the thread starts and lowered only after the last computer move of the
        // sequence.
        setComputerWorking(true);
        Thread process= new Thread(() -> {
            boolean computerMoveAgain= true;
            try {
                while (computerMoveAgain) {
                    // The flag is cleared before each move, so a stop request only ends the loop
                    // when it arrives while computerMove runs.
                    _stopComputer = false;
                    computerMoveAgain= computerMove(_player);
                }
                setComputerWorking(false);
                SoundTools.playSound();
                _ihm.setRefreshAll(false);
                _stopComputer= false;
                refresh();

                // When board/grid has no free case left, we register the result to the global statistics
                if (getNbItemsFree(_grid)== 0) {
                    // Games stats
                    statistics_recordGameResult();
                }
            } catch (Exception e) {
                System.out.println("Error:" + e);
                e.printStackTrace();
            }
        });
        process.start();
    }

    /**
     * Test if there is a pion of the player on a border (first/last line, first/last col)
     * that is isolated between voids, and return the move next to it.
     *
     * @param grid_p
     * @param player_p
     * @return the move found or null
     */
    private BestCoup checkPionIsoleBoarder(int[][] grid_p, int player_p) {
        BestCoup coupFrontiere;

        // Borders are checked in order top, bottom, left, right; the first match wins.
        int col= isPionIsoleBoarderHr(grid_p, player_p, 0);
        if (col != -1)
            coupFrontiere= new BestCoup(player_p, 0, col, 0);
        else {
            col= isPionIsoleBoarderHr(grid_p, player_p, NB_LINES- 1);
            if (col != -1)
                coupFrontiere= new BestCoup(player_p, NB_LINES- 1, col, 0);
            else {
                int line= isPionIsoleBoarderVrt(grid_p, player_p, 0);
                if (line != -1)
                    coupFrontiere= new BestCoup(player_p, line, 0, 0);
                else {
                    line= isPionIsoleBoarderVrt(grid_p, player_p, NB_COLS- 1);
                    if (line != -1)
                        coupFrontiere= new BestCoup(player_p, line, NB_COLS- 1, 0);
                    else
                        coupFrontiere= null;
                }
            }
        }
        return coupFrontiere;
    }

    /**
     * Play one computer move:
     * - sometimes a tower when the borders are full
     * - otherwise the best move calculated some moves ahead (depending on the level and the free cases),
     *   or the move next to an isolated pion on a border
     * Then change the player.
     *
     * @param player_p
     * @return true if the next player is also a computer
     */
    private boolean computerMove(int player_p) {
        boolean result;
        if (_stopComputer)
            result = false;
        else {
            int nbCasesFree= getNbItemsFree(_grid);
            if (nbCasesFree == 0)
                result= false;
            else {
                // Computerlevel is between 0 and 2 (0:easy ;1:normal ;2:difficult)
                int nbCoupsToCalculate= 2;
                if(_computerLevel == COMPUTER_LEVEL_EASY)
                    nbCoupsToCalculate= 2;
                else if(_computerLevel == COMPUTER_LEVEL_MEDIUM) {
                    if(nbCasesFree>37)
                        nbCoupsToCalculate= 2;
                    else
                        nbCoupsToCalculate= 3;
                } else if(_computerLevel == COMPUTER_LEVEL_STRONG) {
                    if(nbCasesFree>40)
                        nbCoupsToCalculate= 2;
                    else if(nbCasesFree>20)
                        nbCoupsToCalculate= 3;
                    else
                        nbCoupsToCalculate= 4;
                }
                // Depth is never deeper than the free cases left, e.g. 3 when 3 cases remain at
                // level 2.
                if (nbCasesFree < nbCoupsToCalculate)
                    nbCoupsToCalculate= nbCasesFree;
                BestCoup bestCoup;
                BestCoup coupFrontiere= null;
                // Once every border case is filled and the player still has a tower, about one
                // move in five is a tower on a free case of the area instead of a searched move.
                if(_towerLeft[player_p] && isBoarderFullfiled(_grid) && _rand.nextInt(5)==0) {
                    Position coup= findFreeCase(_grid, getAreaOfCalculs());
                    _grid[coup.line][coup.col] = player_p+TOWER; // tower
                    ruleUpdatePions(coup.line, coup.col, _grid, player_p);
                    _towerLeft[player_p]= false;
                    setLastCoup(coup.line, coup.col);
                } else {
                    // search if there are isolated pions on the borders
                    if (_computerLevel >= COMPUTER_LEVEL_MEDIUM) {
                        coupFrontiere= checkPionIsoleBoarder(_grid, player_p);
                    }
                    // Search the best move
                    bestCoup= calculateBestCoup(_grid, player_p, nbCoupsToCalculate, getAreaOfCalculs());
                    // null means stopped or no move found. Returning false ends the computer loop
                    // without changing player.
                    if (bestCoup == null)
                        return false;
                    else {
                        // From level 1, a border move replaces the searched one, but only when the
                        // search itself returned a move.
                        if (coupFrontiere != null)
                            bestCoup= coupFrontiere;
                        bestCoup.printListeCoups();
                        // blink the move
                        setLastCoup(bestCoup.line, bestCoup.col);
                        // Checked after choosing but before touching _grid, so an Undo during the
                        // search leaves the grid as it was.
                        if (_stopComputer) return false;

                        // Update the move played on the grid and update / eat pions adverse in horizontal & vertical
                        _grid[bestCoup.line][bestCoup.col]= bestCoup.player;
                        ruleUpdatePions(bestCoup.line, bestCoup.col, _grid, _player);
                        }
                }
                refresh();
                try {
                    // Let this time to see the move before updating
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An Undo during the pause keeps the current player, so the restored position is
                // not followed by a player change.
                if (_stopComputer) {
                    result= false;
                } else {
                    // Change the player & ask to the next player if it's a computer
                    _player= nextPlayer(_player);
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refresh();
                    // Players are numbered from 1 while _computer is 0-based. True keeps
                    // computerMoveThread looping for the next player.
                    result= _computer[_player - 1];
                }
            }
        }
        return result;
    }

    /**
     * Test if there is a pion of the player on the horizontal border line_p with a void on its left and right,
     * and an adverse pion found on only one side.
     * return the col of the void on the other side, or -1
     */
    private int isPionIsoleBoarderHr(int[][] grid_p, int player_p, int line_p) {
        int colLeft= -1; // left void
        int colRight= -1; // right void

        // Records the first free case directly left of any player pion and the first free case
        // directly right of any player pion. The two may belong to different pions.
        for (int col= 1; col < NB_COLS - 1; col++) {
            // search available cases near by the pions (left and right)
            if (colLeft == -1 && grid_p[line_p][col - 1] == -1 && grid_p[line_p][col] == player_p)
                colLeft= col - 1;
            if (colRight==-1 && grid_p[line_p][col]==player_p && grid_p[line_p][col+1]==-1)
                colRight= col + 1;
        }

        // Return if no voids left/right --> no interest to continue
        if (colLeft == -1 || colRight == -1)
            return -1;

        // Search adverse pions on the left and on the right
        int colR= colRight;
        int colL= colLeft;
        boolean isAdverseLeft= false;
        boolean isAdverseRight= false;
        // Walks outward from both free cases one step at a time. Anything not free and not a plain
        // pion of the player marks that side, rocks and towers included. The walk stops as soon as
        // either side reaches the border, so the border cases themselves are never tested.
        while (colL > 0 && colR < NB_COLS - 1) {
            int valueL= grid_p[line_p][colL];
            if(valueL != -1 && valueL!=player_p)
                isAdverseLeft= true;
            int valueR= grid_p[line_p][colR];
            if(valueR != -1 && valueR!=player_p)
                isAdverseRight= true;
            // The flags stay set once raised, so the first step at which exactly one side is
            // marked decides. If both sides get marked at the same step, the result is -1. Example
            // on a line of 7 cols [-1, A, -1, P, -1, -1, -1]: the voids are cols 2 and 4, col 1
            // holds A, so col 4 is returned.
            if (isAdverseLeft && !isAdverseRight)
                return colRight;
            if (!isAdverseLeft && isAdverseRight) {
                return colLeft;
            }
            colL--; colR++;
        }
        return -1;
    }

    private int isPionIsoleBoarderVrt(int[][] grid_p, int player_p, int col_p) {
        int lineUp= -1;  // void up
        int lineDown= -1; // void down
        for (int line= 1; line < NB_LINES-1 ; line++) {
            if (lineUp == -1 && grid_p[line - 1][col_p] == -1 && grid_p[line][col_p] == player_p) {
                lineUp= line - 1;
            }
            if (lineDown == -1 && grid_p[line][col_p] == player_p && grid_p[line + 1][col_p] == -1)
                lineDown= line + 1;
        }
        if (lineUp == -1 || lineDown == -1)
            return -1;
        int i= lineUp;
        int j= lineDown;
        boolean isAdverseUp= false;
        boolean isAdverseDown= false;
        // Same outward walk as isPionIsoleBoarderHr, on a column. It returns the free line on the
        // side where no adverse case was met first, or -1.
        while (i > 0 && j < NB_LINES - 1) {
            int valueUp= grid_p[i][col_p];
            if (valueUp != -1 && valueUp!=player_p)
                isAdverseUp= true;
            int valueDown= grid_p[j][col_p];
            if (valueDown != -1 && valueDown!=player_p)
                isAdverseDown= true;
            if (isAdverseUp && !isAdverseDown)
                return lineDown;
            if (!isAdverseUp && isAdverseDown)
                return lineUp;
            i--;
            j++;
        }
        return -1;
    }

    /**
     * If nbCoupsToCalculate>1 that's mean we calculate next moves adversaries
     * Test all the available cases to know the quality = number of pions after the moves + strategy
     * return one of the best cases chosen randomly, with the next moves calculated
     *
     * @param grid_p
     * @param player_p
     * @param nbCoupsToCalculate_p depth to calculate
     * @param aoc_p area of the grid to test
     * @return BestCoup or null
     */
    private BestCoup calculateBestCoup(int[][] grid_p, int player_p, int nbCoupsToCalculate_p, AreaOfCalculs aoc_p) {
        BestCoup coup;
        if (_stopComputer) coup= null;
        else if (nbCoupsToCalculate_p == 0) coup= null;
        else {
            Vector<BestCoup> bestCoups= new Vector<>();
            int resultBestCoup= -1;
            // Loop all the available cases in order to find the best move
            BestCoup bestCoupNext= null;
            for (int i= aoc_p.lineMin; i <= aoc_p.lineMax; i++) {
                for (int j= aoc_p.colMin; j <= aoc_p.colMax; j++) {
                    if (grid_p[i][j] == -1) { // an available case
                        // Each candidate works on a copy, so every one starts from the same
                        // position and grid_p stays unchanged for the caller.
                        int[][] futurGrid= copyGrid(grid_p); // play a possible move
                        futurGrid[i][j]= player_p;
                        // Eat adverse pions in horizontal or vertical
                        ruleUpdatePions(i, j, futurGrid, player_p);
                        // Recursive call if we want to calculate several moves ahead
                        if (nbCoupsToCalculate_p > 1) {
                            // next Player
                            int nextPlayer= nextPlayer(player_p);
                            bestCoupNext= calculateBestCoup(futurGrid, nextPlayer, nbCoupsToCalculate_p - 1, aoc_p);
                            // Play on the futur grid the next moves calculated
                            updateGridWithBestCoups(futurGrid, bestCoupNext);
                        }
                        // Calculate the pions of the current player (use futur grid and not _grid)
                        int nbPionsFutur= countPlayer(player_p, futurGrid)*10;
                        // The bonus is measured on grid_p, the position before this move, not on
                        // futurGrid.
                        int cleverStrategie= calculateCleverStrategie(i, j, player_p, grid_p);
                        nbPionsFutur= nbPionsFutur + cleverStrategie;
                        // Ties are all kept and one is drawn at random below, so equal moves vary
                        // between games.
                        if (nbPionsFutur > resultBestCoup) {
                            resultBestCoup= nbPionsFutur;
                            bestCoups.clear();
                            bestCoups.add(new BestCoup(player_p, i, j, resultBestCoup, cleverStrategie, bestCoupNext));
                        } else if (nbPionsFutur == resultBestCoup) {
                            bestCoups.add(new BestCoup(player_p, i, j, resultBestCoup, cleverStrategie, bestCoupNext));
                        }
                    }
                }
            }
            // Pick randomly one of the best moves
            Random rand= new Random();
            try {
                // Empty when no candidate was recorded, for example when the area holds no free
                // case. The caller treats null as no move.
                if (bestCoups.size() == 0) coup= null;
                else {
                    coup= bestCoups.get(rand.nextInt(bestCoups.size()));
                }
            } catch (Exception e) {
                System.out.println(bestCoups.size());
                System.out.println(" ERRROORR tmp");
                coup= null;
            }
        }
        return coup;
    }

    private int[][] updateGridWithBestCoups(int[][] futurGrid, BestCoup bestCoupNext_p) {
        // Update input grid with all the cases played in nextCoups
        // -> Cases are recorded during the recursive calls
        BestCoup bestCoupNext= bestCoupNext_p;
        while (bestCoupNext != null) {
            // Update grid with sub-case
            futurGrid[bestCoupNext.line][bestCoupNext.col]= bestCoupNext.player;
            // Update grid with sub-case: Eat adverse pions in horizontal or vertical
            ruleUpdatePions(bestCoupNext.line, bestCoupNext.col, futurGrid, bestCoupNext.player);
            // Next move recorded during recursive calls
            bestCoupNext= bestCoupNext._nextCoups;
        }
        return futurGrid;
    }

    /**
     * Test if the borders have no free case left
     * @param grid_p
     * @return
     */
    private boolean isBoarderFullfiled(int[][] grid_p) {
        boolean result= false;

        // Test boarders horizontal
        for (int i= 0; i < NB_COLS; i++) {
            if (grid_p[0][i] == -1 || grid_p[NB_LINES - 1][i] == -1)
                return result;
        }
        // Test boarders vertical
        for (int i= 1; i < NB_LINES - 1; i++) {
            if (grid_p[i][0] == -1 || grid_p[i][NB_COLS - 1] == -1)
                return result;
        }
        return true;
    }

    /**
     * Update the board after a move at (line,col):
     * in each of the 4 directions, the adverse pions between the move and the next pion or tower
     * of the player are converted in the color of the player.
     * @param line_p
     * @param col_p
     * @param grid_p (plateau)
     * @param player_p
     */
    static void ruleUpdatePions(int line_p, int col_p, int[][] grid_p, int player_p) {
        // A rock placed at the move converts nothing.
        if (grid_p[line_p][col_p] == 0) return; // a rock eats nothing
        // Eat horizontalement
        boolean eatPion= false;
        int col= col_p;
        // A capture needs at least one case between the move and the closing pion, hence col >= 2
        // on this side.
        if (col >= 2) {
            for (int i= col_p - 1; i >= 0; i--) {
                // Scanning stops at the first own pion or own tower, which closes the capture. A
                // free case, a rock or an adverse tower (value above TOWER) on the way cancels it.
                // Example: row P A A x, with P playing x at col 3, turns cols 1 and 2 into P.
                if (grid_p[line_p][i] == player_p || grid_p[line_p][i]==player_p+TOWER) {
                    eatPion= true;
                    col= i;
                    break;
                }
                if (grid_p[line_p][i] <= 0 || grid_p[line_p][i] > TOWER) {
                    eatPion= false;
                    break;
                }
            }
            if (eatPion) {
                // Only plain adverse pions lie between, so they become plain pions of the player;
                // towers are never converted.
                for (int i= col_p - 1; i > col; i--) {
                    grid_p[line_p][i]= player_p;
                }
            }
        }

        eatPion= false;
        col= col_p;
        if (col <= NB_COLS - 2) {
            for (int i= col_p + 1; i < NB_COLS; i++) {
                if( grid_p[line_p][i] == player_p || grid_p[line_p][i]==player_p+TOWER) {
                    eatPion= true;
                    col= i;
                    break;
                }
                if (grid_p[line_p][i] <= 0 || grid_p[line_p][i] > TOWER) {
                    eatPion= false;
                    break;
                }
            }
            if (eatPion) {
                for (int i= col_p + 1; i < col; i++) {
                    if (grid_p[line_p][i]<TOWER)
                        grid_p[line_p][i]= player_p;
                }
            }
        }
        eatPion= false;

        // Eat verticallement
        int line= line_p;
        if (line >= 2) {
            for (int i= line_p - 1; i >= 0; i--) {
                if (grid_p[i][col_p] ==  player_p || grid_p[i][col_p]==player_p+TOWER) {
                    eatPion= true;
                    line= i;
                    break;
                }
                if (grid_p[i][col_p] <= 0 || grid_p[i][col_p] > TOWER) {
                    eatPion= false;
                    break;
                }
            }
            if (eatPion) {
                for (int i= line_p - 1; i > line; i--)
                    grid_p[i][col_p]= player_p;
            }
        }
        eatPion= false;

        line= line_p;
        if (line <= NB_LINES - 2) {
            for (int i= line_p + 1; i < NB_LINES; i++) {
                if (grid_p[i][col_p] == player_p || grid_p[i][col_p]==player_p+TOWER) {
                    eatPion= true;
                    line= i;
                    break;
                }
                if (grid_p[i][col_p] <= 0 || grid_p[i][col_p] > TOWER) {
                    eatPion= false;
                    break;
                }
            }
            if (eatPion) {
                for (int i= line_p + 1; i < line; i++) {
                    grid_p[i][col_p]= player_p;
                }
            }
        }
    }

    /**
     * Calculate a strategy bonus for a move:
     * +4 per border (line and col), doubled in a corner
     * +2 next to a rock on a border
     * +1 per neighbour pion of the player, -1 if the pion is not solid
     * +2 / -4 depending on the adverse pions around on a border
     * the result is doubled from level 1
     * @param line
     * @param col
     * @param player_p
     * @param grid_p
     * @return score strategy
     */
    private int calculateCleverStrategie(int line, int col, int player_p, int[][] grid_p) {
        int strategie;
        // Level 0 plays on pion count only.
        if (_computerLevel == COMPUTER_LEVEL_EASY) return 0;
        else {
            strategie= 0;
            if (line == 0 || line == NB_LINES - 1) // hr extremales cases
                strategie= 4;
            if (col == 0 || col == NB_COLS - 1)
                strategie= strategie + 4; // vert extremales
            // A corner scores 8 doubled to 16 and skips every other term, including the final
            // doubling.
            if (strategie == 8) { // corner
                if (_computerLevel >= COMPUTER_LEVEL_MEDIUM)
                    strategie= strategie * 2;
            } else {
                if (_computerLevel >= COMPUTER_LEVEL_MEDIUM) {
                    // Only one +2 even with rocks on both sides, because of the else-if.
                    if (line == 0 || line == NB_LINES - 1) {
                        if (col >= 1 && grid_p[line][col - 1] == 0)
                            strategie+= 2;
                        else if (col < NB_COLS - 1 && grid_p[line][col + 1] == 0)
                            strategie+= 2;
                    } else if (col == 0 || col == NB_COLS - 1) {
                        if (line >= 1 && grid_p[line - 1][col] == 0)
                            strategie+= 2;
                        else if (line < NB_LINES - 1 && grid_p[line + 1][col] == 0)
                            strategie+= 2;
                    }
                }
                if (line > 0 && grid_p[line - 1][col] == player_p)
                    strategie+= 1;
                if (line < NB_LINES - 1 && grid_p[line + 1][col] == player_p)
                    strategie+= 1;
                if (col > 0 && grid_p[line][col - 1] == player_p)
                    strategie+= 1;
                if (col < NB_COLS - 1 && grid_p[line][col + 1] == player_p)
                    strategie+= 1;
                // grid_p is the position before the move, so the tested case itself is still free.
                if (!isHeSolid(grid_p, player_p, line, col))
                    strategie-= 1;
                if (_computerLevel >= COMPUTER_LEVEL_MEDIUM) {
                    if (line == 0 || line == NB_LINES - 1) {
                        // search horizontal coup
                        if (col >= 1 || col <= NB_COLS - 2) {
                            int firstRightPionAdv= getFirstPionAdverseRight(grid_p, player_p, line, col);
                            int firstLeftPionAdv= getFirstPionAdverseLeft(grid_p, player_p, line, col);
                            if (firstRightPionAdv != -1 && firstLeftPionAdv != -1) {
                                // +2 when the nearest adverse cases on both sides are equally far,
                                // -4 otherwise; nothing when either side has none. Rocks and
                                // towers count as adverse.
                                if (firstRightPionAdv + firstLeftPionAdv == col * 2)
                                    strategie+= 2;
                                else
                                    strategie-= 4;
                            }
                        }
                    } else if (col == 0 || col == NB_COLS - 1) {
                        // search col coup
                        if (line >= 1 || line <= NB_LINES - 2) {
                            int firstUpPionAdv= getFirstPionAdverseUp(grid_p, player_p, line, col);
                            int firstDownPionAdv= getFirstPionAdverseDown(grid_p, player_p, line, col);
                            if (firstUpPionAdv != -1 && firstDownPionAdv != -1) {
                                if (firstUpPionAdv + firstDownPionAdv == line * 2)
                                    strategie+= 2;
                                else
                                    strategie-= 4;
                            }
                        }
                    }
                }
                if (_computerLevel >= COMPUTER_LEVEL_MEDIUM) {
                    // Example: top line, col 3, rock at col 2, one own pion below, adverse at cols
                    // 1 and 5, solid: 4 + 2 + 1 + 2 = 9, doubled to 18.
                    strategie= strategie * 2;
                }
            }
        }
        return strategie;
    }

    /**
     * A case is solid when at least one horizontal side and one vertical side are solid. A side is
     * solid if it reaches the board edge, a rock or an own tower through own pions only. A free
     * case or any adverse pion or tower breaks it.
     */
    private boolean isHeSolid(int[][] grid, int player, int line, int col) {
        boolean result= true;
        boolean isSolidRight= isHeSolidRight(grid, player, line, col);
        boolean isSolidLeft= isHeSolidLeft(grid, player, line, col);
        boolean isSolidUp= isHeSolidUp(grid, player, line, col);
        boolean isSolidDown= isHeSolidDown(grid, player, line, col);
        boolean isSolidHorizontally=(isSolidLeft|| isSolidRight);
        boolean isSolidVertically=(isSolidUp|| isSolidDown);
        if (!isSolidVertically || !isSolidHorizontally)
            result=false;
        return result;
    }

    /**
     * Recursion depth grows with the run of own pions, at most NB_COLS.
     */
    private boolean isHeSolidRight(int[][] grid, int player, int line, int col) {
        boolean result= true;
        if (col != NB_COLS-1) { // not extremal
            if (grid[line][col+1]== -1)
                result= false; // empty -> not solid
            else if (grid[line][col+1]==0 || grid[line][col+1]== player+TOWER)
                result= true; // the move is solid
            else if (grid[line][col+1]== player)
                result= isHeSolidRight(grid,player,line,col+1);
            else // adverse pion
                result= false; // -> assume no solid
        }
        return result;
    }

    private boolean isHeSolidLeft(int[][] grid, int player, int line, int col) {
        boolean result= true;
        if (col != 0) {
            if (grid[line][col-1]== -1)
                result= false; // empty -> not solid
            else if (grid[line][col-1]==0 || grid[line][col-1]== player+TOWER)
                result= true; // the move is solid
            else if (grid[line][col-1]== player)
                result= isHeSolidLeft(grid,player,line,col-1);
            else
                result= false; // -> assume no solid
        }
        return result;
    }

    private boolean isHeSolidDown(int[][] grid, int player, int line, int col) {
        boolean result= true;
        if (line != NB_LINES-1) {
            int caseValue= grid[line+1][col];
            if (caseValue== -1)
                result= false; // move not solid
            else if (caseValue==0 || caseValue== player+TOWER)
                result= true; // the move is solid
            else if (caseValue== player)
                result= isHeSolidDown(grid,player,line+1,col);
            else // adverse pion
                result= false; // : assume no solid !
        }
        return result;
    }

    private boolean isHeSolidUp(int[][] grid, int player, int line, int col) {
        boolean result= true;
        if (line != 0) {
            int caseValue= grid[line-1][col];
            if (caseValue== -1)
                result= false; // empty -> not solid
            else if (caseValue==0 || caseValue== player+TOWER)
                result= true; // the move is solid
            else if (caseValue== player)
                result= isHeSolidUp(grid,player,line-1,col);
            else // adverse pion
                result= false; // -> assume no solid
        }
        return result;
    }

    /**
     * Any occupied case other than the player's own pion or tower counts, rocks included. Returns
     * its col, or -1; the other three work the same way in their direction.
     */
    private int getFirstPionAdverseRight(int[][] grid_p, int player_p, int line_p, int col_p) {
        for (int col= col_p + 1; col <= NB_COLS - 1; col++) {
            int caseValue= grid_p[line_p][col];
            if (caseValue != -1 && caseValue != player_p && caseValue!=player_p+TOWER) {
                return col;
            }
        }
        return -1;
    }

    private int getFirstPionAdverseLeft(int[][] grid_p, int player_p, int line_p, int col_p) {
        for (int col= col_p - 1; col >= 0; col--) {
            int caseValue= grid_p[line_p][col];
            if (caseValue != -1 && caseValue != player_p && caseValue != player_p + TOWER) {
                return col;
            }
        }
        return -1;
    }

    private int getFirstPionAdverseDown(int[][] grid_p, int player_p, int line_p, int col_p) {
        for (int line= line_p + 1; line <= NB_LINES - 1; line++) {
            int caseValue= grid_p[line][col_p];
            if (caseValue != -1 && caseValue != player_p && caseValue != player_p+TOWER) {
                return line;
            }
        }
        return -1;
    }

    private int getFirstPionAdverseUp(int[][] grid_p, int player_p, int line_p, int col_p) {
        for (int line= line_p - 1; line >= 0; line--) {
            int caseValue= grid_p[line][col_p];
            if (caseValue != -1 && caseValue != player_p && caseValue != player_p+TOWER) {
                return line;
            }
        }
        return -1;

    }

    /**
     * Towers count as one pion each; rocks count for nobody.
     */
    protected int countPlayer(int player_p, int[][] grid_p) {
        int count= 0;
        for (int i= 0; i < NB_LINES; i++) {
            for (int j= 0; j < NB_COLS; j++) {
                if (grid_p[i][j] == player_p || grid_p[i][j]==player_p+TOWER)
                    count++;
            }
        }
        return count;
    }

    /**
     * Human picks an available case
     */
    public boolean humanPlays(int line_p, int col_p) {
        boolean result;
        // Clicks are ignored while the computer thread is running.
        if (_computerWorking)
            result= false;
        else {
            _stopComputer= false;
            // Board full: start a new game
            if (getNbItemsFree(_grid) == 0) {
                restartGame();
                result= true;
            } else if (line_p > NB_LINES-1) result= false;
            else if (col_p > NB_COLS-1) result= false;
            else if (line_p < 0) result= false;
            else if (col_p < 0) result= false;
                // the case must be free
            else if (_grid[line_p][col_p] != -1)
                result= false;
            else {
                // Save the grid for undo
                copyOldGrid();
                // Test if you play a tower
                if (((IhmDraggen)_ihm).getBtnTowerValue() && _towerLeft[_player]) {
                    _grid[line_p][col_p]= _player+TOWER; // tower
                    _towerLeft[_player]= false;
                    ruleUpdatePions(line_p, col_p, _grid, _player);
                } else if (((IhmDraggen)_ihm).getBtnRockValue() && _rockLeft[_player]) {
                    _grid[line_p][col_p]= 0; // rock
                    _rockLeft[_player]= false;
                } else {
                    _grid[line_p][col_p]= _player;
                    ruleUpdatePions(line_p, col_p, _grid, _player);
                }
                _ihm.setRefreshAll(false);
                refresh();

                if (_dernierCoupJoue != null)
                    // Stop the blinking for the previous move
                    _dernierCoupJoue._nbTimesDisplayedLeft= 0;
                _player= nextPlayer(_player);

                // The computer plays on its own thread; this method returns without waiting.
                if (_computer[_player - 1]) {
                    computerMoveThread(_player);
                } else
                    refresh();
                result= true;
            }
        }
        return result;
    }

    // --------------------------------------------------------------------
    // ------------------------------- TOOLS ------------------------------
    // --------------------------------------------------------------------
    /**
     * Init the board game: rocks and towers available, then the grids.
     */
    @Override
    public void initBoard() {
        // Init rock and tower by default
        for (int i= 0; i < _rockLeft.length; i++) {
            // Every player gets a rock; towers depend on _towers.
            _rockLeft[i]= true;
            _towerLeft[i]= _towers;
        }
        super.initBoard();
    }

    @Override
    public void copyOldGrid() {
        _oldGrid.copyGrid(_grid, _player, _rockLeft, _towerLeft);
    }

    /**
     * Undo: stop the computer, restore the previous grid, player, rocks and towers
     * Refresh grid/board
     */
    @Override
    public void undo() {
        // Raised first so a running computer move stops at its next check.
        _stopComputer= true;
        if (_dernierCoupJoue != null)
            // Stop the blinking for the previous move
            _dernierCoupJoue._nbTimesDisplayedLeft= 0;

        // undo move from oldGrid available
        if (_oldGrid.isTherePreviousMove()) {
            // undoGrid restores the saved state and returns the player who was to move.
            _player= _oldGrid.undoGrid(_grid, _rockLeft, _towerLeft);
            _ihm.setRefreshAll(true);
            refresh();
        }
    }

    /**
     * Record the result in the global statistics table (games played against Computers)
     */
    public void statistics_recordGameResult() {
        // No registry if all the playing players are humans
        if ((_nbPlayers != 2 || _computer[0] || _computer[1])
                && (_nbPlayers != 3 || _computer[0] || _computer[1] || _computer[2])
                && (_nbPlayers != 4 || _computer[0] || _computer[1] || _computer[2] || _computer[3])) {
            // Pick the first player having a human behind
            int meColor= !_computer[0]? 1 : (!_computer[1]? 2 : (!_computer[2]? 3 : 4)),
                    winners[]= calculateWinners();
            // A draw counts as NULL only if the human is among the tied winners.
            if (winners.length==1) {
                // Single Winner
                if (winners[0]== meColor) _ihm.statistics_recordGameResult(Ihm.RESULT.WINS, _nbPlayers);
                else _ihm.statistics_recordGameResult(Ihm.RESULT.LOST, _nbPlayers);
            } else if (winners.length>1) {
                // Draw game
                if (isPlayerInWinners(meColor, winners))
                    _ihm.statistics_recordGameResult(Ihm.RESULT.NULL, _nbPlayers);
                else _ihm.statistics_recordGameResult(Ihm.RESULT.LOST, _nbPlayers);
            }
            // Called even when winners is empty and no result was recorded.
            _ihm.updateInternetBD();
        }
    }

    public static int getEloComputer(int level) {
        // Level 0 gives 900, 1 gives 1200, any other 1450.
        return level==COMPUTER_LEVEL_EASY? 900 : (level==COMPUTER_LEVEL_MEDIUM? 1200 : 1450);
    }

}
