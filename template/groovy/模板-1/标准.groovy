// 标签模板「标准标签」：由C001Print传入的m绘制标签，返回BufferedImage。用Groovy2Label转为.label后放入template/moban/模板-1
import com.code.bcp.common.CLabelMarker
import java.awt.Font

def label = new CLabelMarker(80, 60)
label.setFont("SansSerif", Font.BOLD, 26)
label.drawString("标准标签", 0, 80, 6, CLabelMarker.Align.CENTER)
label.drawLine(2, 8, 78, 8)
label.setFont("SansSerif", Font.PLAIN, 20)
def y = 13
[["物 料 号", m.W], ["物品名称", m.NAME], ["生产批次", m.S], ["生产厂家", m.proDuctEnt], ["型    号", m.proDuctNum], ["生产日期", m.dataPro], ["有 效 期", m.lastUseDate]].each { caption, value ->
    label.drawString(caption, 3, y)
    label.drawString(value ?: "", 22, 52, y, CLabelMarker.Align.LEFT)
    y += 5
}
if (m.UID) {
    label.drawImage(m.UID, 56, 12, 20, 20)
}
if (m.M1D) {
    label.drawImage(m.M1D, 3, y, 50, 8)
}
return label.getBufferedImage()
