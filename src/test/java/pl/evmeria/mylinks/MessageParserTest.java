package pl.evmeria.mylinks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import pl.evmeria.mylinks.model.LinkCommand;
import pl.evmeria.mylinks.utils.MessageParser;

class MessageParserTest {

    @Test
    void codesAndTagsBecomeChatCodesAndOtherWordsStay() {
        assertEquals("§b§lMyLinks §8» ", MessageParser.deserialize("&b&lMyLinks &8» "));
        assertEquals("§7a §bb§lc§od§ne§mf§kg§kg§rh", MessageParser.deserialize("<gray>a <aqua>b<b>c<i>d<u>e<st>f<obfuscated>g<obf>g<reset>h"));
        assertEquals("§4x y", MessageParser.deserialize("<dark_red>x</dark_red> y"));
        assertEquals("§x§1§2§a§b§c§dhex", MessageParser.deserialize("<#12abcd>hex"));
        assertEquals("§e/mylinks create <name> <url>", MessageParser.parse("<yellow>/mylinks create <name> <url>"));
        assertEquals("» CLICK TO OPEN «", MessageParser.stripTags(LinkCommand.DEFAULT_MESSAGE.get(1)));
    }
}
