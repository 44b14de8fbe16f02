package com.tordelix.clientapi.svposui;

import com.tordelix.clientapi.svpos.GCPOSUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that reads a card: a swipe (the reader types the track data into the field) or,
 * when allowed, a card number typed by hand. Returns {trackData, cardNumber}; both are empty on
 * cancel or close.
 */
public class SwipeCardDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lblCardMsg;
	private JLabel lblError;
	private JTextField txtCard;
	private JPanel buttonPane;
	private JButton okButton;
	private JButton cancelButton;
	boolean manualAllowed;
	/**
	 * Stays {"", ""} unless OK accepts the input, so cancel and window close return two empty
	 * strings.
	 */
	String[] cardInformation = {"", ""};

	public SwipeCardDialog(JFrame parent, boolean modal, String title, boolean manualAllowed) {
		super(parent, modal);
		this.manualAllowed = manualAllowed;
		initComponents(title);
	}

	private void initComponents(String title) {
		setTitle(title);
		setBounds(100, 100, 360, 170);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		lblCardMsg = new JLabel(manualAllowed ? "Swipe the card or type the card number" : "Swipe the card");
		lblCardMsg.setBounds(21, 11, 320, 14);
		contentPanel.add(lblCardMsg);

		txtCard = new JTextField();
		txtCard.setBounds(21, 36, 310, 22);
		contentPanel.add(txtCard);

		lblError = new JLabel("");
		lblError.setBounds(21, 64, 320, 14);
		contentPanel.add(lblError);
		{
			buttonPane = new JPanel();
			buttonPane.setBounds(0, 95, 344, 33);
			contentPanel.add(buttonPane);
			buttonPane.setLayout(null);
			{
				okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButtonClicked(e);
					}
				});
				okButton.setBounds(177, 5, 65, 23);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter in the card field presses OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						closeButtonClicked(e);
					}
				});
				cancelButton.setBounds(252, 5, 84, 23);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	private void okButtonClicked(ActionEvent evt) {
		// Whitespace around the input is dropped before the track data is parsed or stored.
		String input = txtCard.getText().trim();
		// Track data and bar codes give their card number; anything else is a typed card number.
		String cardNumber = GCPOSUtils.getCardNumberFromTrackData(input);
		if (!GCPOSUtils.isNullOrEmpty(cardNumber)) {
			// A swipe returns both the raw track data and the card number taken from it.
			cardInformation = new String[]{input, cardNumber};
		} else if (manualAllowed && input.matches("\\d+")) {
			// The empty track data tells the caller that the number was typed by hand.
			cardInformation = new String[]{"", input};
		} else {
			lblError.setText(manualAllowed ? "Not a card swipe or card number" : "Please swipe the card");
			// Clears the field so the next swipe does not append to the rejected text.
			txtCard.setText("");
			return;
		}
		dispose();
	}

	private void closeButtonClicked(ActionEvent evt) {
		dispose();
	}

	/**
	 * Blocks until the dialog is disposed, because it is modal, then reads what was entered. The
	 * hidden owner frame is disposed afterwards.
	 */
	public static String[] getCardInformation(String title, boolean manualAllowed) {
		JFrame newFrame = new JFrame();
		SwipeCardDialog dialog = new SwipeCardDialog(newFrame, true, title, manualAllowed);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		String[] cardInformation = dialog.cardInformation;
		newFrame.dispose();
		return cardInformation;
	}
}
