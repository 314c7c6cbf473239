/*
 * Paints the sort-direction arrow shown in the commander's column headers: nothing, an up arrow or
 * a down arrow, in one color inside a fixed-size box. The type can be changed after construction,
 * and the next repaint draws the new arrow.
 */
package com.sysazo.commander.commanderwindow.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class JCommanderListColumnIcon
  implements Icon
{
    /**
     * Arrow types read by paintIcon; any other value paints nothing.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NORTH = 1;
    public static final int TYPE_SOUTH = 2;

    private Color color;
    private int width;
    private int height;
    private int type;

    private static final int DEFAULT_WIDTH = 10;
    private static final int DEFAULT_HEIGHT = 10;

    public JCommanderListColumnIcon( Color color )
    {
        this( color,
              TYPE_NONE,
              DEFAULT_WIDTH,
              DEFAULT_HEIGHT );
    }

    public JCommanderListColumnIcon( Color color,
                                     int type )
    {
        this( color,
              type,
              DEFAULT_WIDTH,
              DEFAULT_HEIGHT );
    }

    public JCommanderListColumnIcon( Color color,
                                     int type,
                                     int width,
                                     int height )
    {
        this.color = color;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public int getIconHeight()
    {
        return this.height;
    }

    public int getIconWidth()
    {
        return this.width;
    }

    /**
     * Draws a vertical shaft through the center plus two head strokes meeting at the tip. For the
     * default 10 by 10 box the shaft runs from (5,0) to (5,10), and a north arrow's head runs from
     * (0,5) and (10,5) to (5,0).
     */
    public void paintIcon( Component c, Graphics g, int x, int y )
    {
        g.setColor( color );
        g.translate( x, y );
        switch ( type )
        {
            case TYPE_NONE: break;
            case TYPE_NORTH:
              g.drawLine( width/2, 0, width/2, height );
              g.drawLine( 0, height/2, width/2, 0 );
              g.drawLine( width, height/2, width/2, 0 );
              break;
            case TYPE_SOUTH:
              g.drawLine( width/2, 0, width/2, height );
              g.drawLine( 0, height/2, width/2, height );
              g.drawLine( width, height/2, width/2, height );
              break;
            default:
        };
        // Undoes the translation so that later painting with the same Graphics is not shifted; the
        // color set above is left as it is.
        g.translate( -x, -y );
    }

    public int getType()
    {
        return type;
    }

    public void setType( int type )
    {
        this.type = type;
    }
}
