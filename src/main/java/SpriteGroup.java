/**
 * Holds a list of effects and walks it by index to draw, tick and prune them.
 */
public class SpriteGroup
{
    public SyncVector effects;

    public SpriteGroup()
    {
        effects = new SyncVector();
    }

    /**
     * size() is read again on every pass, so effects added during the walk are drawn too. Null
     * slots are skipped.
     */
    public final void paintEffects(final Graphics2 graphics2, final int x, final int y)
    {
        int i = SpriteGroup.constants[0];
        if (-" ".length() == -" ".length())
        {
            while (i < effects.size())
            {
                final Effect effect;
                if ((effect = (Effect) effects.elementAt(i)) != null)
                {
                    effect.draw(graphics2, x, y);
                }
                ++i;
                if ((143 + 0 - 11 + 58 & (88 + 226 - 172 + 133 ^ 81 + 143 - 64 + 15 ^ -" ".length())) >= 0)
                {
                    continue;
                }
                return;
            }
        }
    }

    /**
     * Same walk as paintEffects, but calls tick on each effect.
     */
    public final void updateEffects(final Graphics2 graphics2, final int x, final int y)
    {
        int i = SpriteGroup.constants[0];
        if ((44 + 54 - 60 + 67 & (94 + 92 - 50 + 3 ^ 102 + 94 - 22 + 14 ^ -" ".length())) >= 0)
        {
            while (i < effects.size())
            {
                final Effect effect;
                if ((effect = (Effect) effects.elementAt(i)) != null)
                {
                    effect.tick(graphics2, x, y);
                }
                ++i;
                if (!true)
                {
                    return;
                }
            }
        }
    }

    /**
     * First advances every effect and removes the finished ones. It then clears the whole list for
     * two mode/value pairs.
     */
    public final void updateAndPrune(final byte mode, final int value)
    {
        int i = SpriteGroup.constants[0];
        if (((0x82 ^ 0x87) << (" ".length() << " ".length()) ^ -" ".length()) <= 0)
        {
            // advance every effect and drop the finished ones
            while (i < effects.size())
            {
                final Effect effect;
                if ((effect = (Effect) effects.elementAt(i)) != null)
                {
                    effect.advance();
                    if (effect.done)
                    {
                        // Removal shifts later elements left while i still increases. The effect
                        // after a removed one is therefore advanced on the next call instead.
                        effects.removeElement(effect);
                    }
                }
                ++i;
                if ((114 + 224 - 194 + 100 << " ".length() & (168 + 196 - 181 + 41 ^ 141 + 116 - 94 + 53 ^ -" ".length())) >= 0)
                {
                    continue;
                }
                return;
            }
        }
        // Runs after the pruning pass. Either mode 0 with value constants[1], or mode constants[2]
        // with value 0, empties the list.
        if (mode == 0 && value == SpriteGroup.constants[1])
        {
            effects.removeAllElements();
        }
        if (mode == SpriteGroup.constants[2] && value == 0)
        {
            effects.removeAllElements();
        }
    }

    private static void initConstants()
    {
        constants = new int[3];
        constants[0] = (0x2E ^ 0x7D) & ~(0x7 ^ 0x54);
        constants[1] = (0x65 ^ 0x78 ^ (0x15 ^ 0x18) << " ".length()) << " ".length();
        constants[2] = " ".length();
    }

    static
    {
        SpriteGroup.initConstants();
    }

    private static int[] constants;
}
