/*
 * Shows a modal Swing dialog listing profile names and returns the one the user picks.
 * getSelectedProfile builds the dialog on a throwaway frame, and because the dialog is modal,
 * setVisible blocks until OK with a selection, Cancel or the window close disposes it. The list is
 * filled from availableProfiles when the window opens. Only OK with a selection sets
 * selectedProfile, so Cancel or closing returns the empty string.
 */
package com.tordelix.clientapi.svposui;

import com.tordelix.clientapi.svpos.GCPOSUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class ProfileSelectionDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lblProfileMsg;
	private JList listProfiles;
	private JLabel lblAvailableProfiles;
	private JPanel buttonPane;
	private JButton okButton;
	private JButton cancelButton;
	String selectedProfile = "";
	ArrayList availableProfiles = new ArrayList();
		
	/**
	 * initComponents runs before availableProfiles is assigned. That order works because the list
	 * is filled in windowOpened, after construction.
	 */
	public ProfileSelectionDialog(JFrame parent, boolean modal, ArrayList availableProfiles) {
		super(parent, modal);
		initComponents();
		this.availableProfiles = availableProfiles;
	}

	private void initComponents() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				windowOpenActionPerformed(e);
			}
		});
		
		setTitle("Select Profile");
		setBounds(100, 100, 310, 236);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every child is placed by its setBounds call, so resizing the dialog
		// does not move them.
		contentPanel.setLayout(null);
		
		lblProfileMsg = new JLabel("Select the profile for the transaction...");
		lblProfileMsg.setBounds(10, 11, 285, 14);
		contentPanel.add(lblProfileMsg);
		
		listProfiles = new JList();
		listProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listProfiles.setBounds(139, 48, 130, 106);
		contentPanel.add(listProfiles);
		
		lblAvailableProfiles = new JLabel("Available Profiles");
		lblAvailableProfiles.setBounds(10, 84, 125, 20);
		contentPanel.add(lblAvailableProfiles);
		{
			buttonPane = new JPanel();
			buttonPane.setBounds(0, 165, 279, 33);
			contentPanel.add(buttonPane);
			buttonPane.setLayout(null);
			{
				okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButtonClicked(e);
					}

				});
				okButton.setBounds(112, 5, 65, 23);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Makes Enter act as OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						closeButtonClicked(e);
					}
				});
				cancelButton.setBounds(187, 5, 84, 23);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	
	private void windowOpenActionPerformed(WindowEvent evt) {
		listProfiles.setListData(availableProfiles.toArray());
	}
	
	private void okButtonClicked(ActionEvent evt) {
		// With nothing selected, OK leaves the dialog open and selectedProfile unchanged.
		if(GCPOSUtils.isNullOrEmpty(listProfiles.getSelectedValue())){
			return;
		}
		
		selectedProfile = listProfiles.getSelectedValue().toString();
		dispose();
	}
	
	private void closeButtonClicked(ActionEvent evt) {
		dispose();
	}
	
	public static String getSelectedProfile(ArrayList availableProfiles) {
		String selectedProfile = "";
		JFrame newFrame = new JFrame();
		ProfileSelectionDialog dialog = new ProfileSelectionDialog(newFrame, true, availableProfiles);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Blocks here until the dialog is disposed, since it was created modal.
		dialog.setVisible(true);
		selectedProfile = dialog.selectedProfile;
		// Disposes the owner frame that was created only to parent the dialog.
		newFrame.dispose();
		return selectedProfile;
	}

}
